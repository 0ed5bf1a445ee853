package com.dorrafen.base.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.quan.Screens;
import com.dorrafen.quan.api.GroupApi;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.model.GroupCreateInfo;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.GroupTag;
import com.dorrafen.quan.model.UserLoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {

    private Retrofit retrofit() throws Exception {
        return ServiceFactory.getInstance().createServiceFromUrl(Screens.backend().baseUrl());
    }

    @Test
    public void aServiceTagBodyIsSentAsAFormAndTheEnvelopeReadBack() throws Exception {
        Screens.backend().createUser("13700000001", "pw", "阿宁");
        Retrofit retrofit = retrofit();
        ResponseData<UserLoginModel> login = retrofit.create(UserApi.class)
                .login("13700000001", "pw", "YOUR_APP_ID", "YOUR_APP_SECRET").toBlocking().first();
        assertEquals(Integer.valueOf(0), login.getCode());

        GroupCreateInfo info = new GroupCreateInfo();
        info.setUserid(login.getData().getUserid());
        info.setToken(login.getData().getToken());
        info.setGroupName("周末徒步");
        info.setGroupNameId("52001");
        info.setGroupImg("group/logo.png");
        info.setIsPublic(1);
        GroupApi groupApi = retrofit.create(GroupApi.class);
        assertEquals(Integer.valueOf(0), groupApi.editGroup(info).toBlocking().first().getCode());

        List<GroupInfo> created = groupApi.getMyCreatedGroups(login.getData().getUserid(), login.getData().getToken())
                .toBlocking().first().getData();
        assertEquals(1, created.size());
        assertEquals("周末徒步", created.get(0).getGroupName());
        assertEquals(Boolean.TRUE, created.get(0).getPublic());
    }

    @Test
    public void anInvalidSessionAnswersCode100() throws Exception {
        ResponseData<?> response = retrofit().create(UserApi.class).getUserInfo("1", "nope").toBlocking().first();
        assertEquals(Integer.valueOf(100), response.getCode());
    }

    @Test
    public void aMockedMethodReadsItsAssetInsteadOfTheNetwork() throws Exception {
        List<GroupTag> tags = retrofit().create(GroupApi.class).getMyTags("1", "t").toBlocking().first().getData();
        assertTrue(tags.size() > 0);
        assertEquals("户外", tags.get(0).getName());
    }
}
