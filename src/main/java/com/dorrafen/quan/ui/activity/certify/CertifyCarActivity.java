/*
 * Collects a car brand and up to two vehicle-licence photos and submits them for car
 * certification. On create it loads the stored auth record, and fillAuthInfo shows the saved brand
 * and photos. A record whose auth equals 1 locks the brand row and hides the submit button. Brand
 * picking goes through CarBrandPickActivity with request code 11 and returns through
 * onActivityResult. Each photo tap records its slot in photoIndex; the file the picker selects is
 * uploaded by the presenter and then shown in that slot by onImageUploaded. Lifecycle,
 * activity-result and permission callbacks are forwarded to the PhotoPicker.
 */
package com.dorrafen.quan.ui.activity.certify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.CarActivityComponent;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.media.PhotoPicker;
import com.dorrafen.quan.model.AuthCar;
import com.dorrafen.quan.model.CarBrand;
import com.dorrafen.quan.model.UpdateAuthEvent;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.presenter.CarAuthPresenter;
import com.dorrafen.quan.util.ImageUrlUtil;
import com.dorrafen.quan.util.UserHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import pub.devrel.easypermissions.EasyPermissions;

public class CertifyCarActivity extends BaseActivity implements PhotoPicker.PhotoListener,
    CarAuthPresenter.CarCertifyView,
    EasyPermissions.PermissionCallbacks {

  @Inject
  CarAuthPresenter carPresenter;

  /**
   * 汽车品牌
   */
  private LinearLayout carBrandLayout;

  private TextView carBrandText;

  /**
   * 行驶证1
   */
  private SimpleDraweeView carPhoto1;

  /**
   * 行驶证2
   */
  private SimpleDraweeView carPhoto2;

  private PhotoPicker carPhotoPicker;

  /**
   * Last picked file, kept until the upload reports back so that onImageUploaded can show the
   * local copy.
   */
  private File photoFile;

  private CarBrand selectedBrand;

  /**
   * Comma-separated licence-photo paths as loaded by fillAuthInfo; submitCertify sends this value
   * unchanged along with the brand id.
   */
  private String vehLicenseUrl;

  /**
   * Non-null only when the stored car record has auth equal to 1; while it is set, the brand row
   * ignores taps.
   */
  private AuthCar certifiedCar;

  /**
   * Target slot for the next upload: 0 is the first photo, 1 the second, and -1 before any tap.
   * onImageUploaded ignores any value other than 0 and 1.
   */
  private int photoIndex = -1;

  private Button certifyBtn;

  /**
   * 将认证信息填充到界面上
   */
  private void fillAuthInfo(UserAuth auth) {
    // With no stored car record, certifiedCar is cleared and the button shown. With a record, the
    // fields are filled whether or not it is certified.
    if (auth != null && auth.getAuths() != null && auth.getAuths().getAuthCar() != null) {
      AuthCar car = auth.getAuths().getAuthCar();
      if (car.getAuthCarBrand() != null) {
        String carBrand = car.getAuthCarBrand().getCarBrand();
        carBrandText.setText(carBrand);
      }
      String url = car.getVehLicenseUrl();
      if (url != null && !"".equals(url)) {
        // "a.jpg,b.jpg" fills photo 1 with a.jpg and photo 2 with b.jpg; a single path fills only
        // photo 1, and any paths after the second are not shown.
        String[] photoUrls = url.split(",");
        if (photoUrls.length > 0) {
          carPhoto1.setImageURI(ImageUrlUtil.toAbsoluteUrl(photoUrls[0]));
        }
        if (1 < photoUrls.length) {
          carPhoto2.setImageURI(ImageUrlUtil.toAbsoluteUrl(photoUrls[1]));
        }
      }
      // Brand and paths are copied even for an uncertified record, so submitting again works
      // without picking a brand first.
      selectedBrand = car.getAuthCarBrand();
      vehLicenseUrl = url;
      // getAuth is an Integer, so it is null-checked before the compare; a null value counts as
      // not certified.
      if (car.getAuth() != null && 1 == car.getAuth()) {
        this.certifiedCar = car;
        certifyBtn.setVisibility(View.GONE);
      }
    } else {
      certifiedCar = null;
      certifyBtn.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 处理选中的汽车品牌
   */
  private void showPickedBrand(Intent data) {
    if (data != null) {
      CarBrand carBrand = (CarBrand) data.getSerializableExtra("carBrand");
      if (carBrand != null) {
        selectedBrand = carBrand;
        carBrandText.setText(carBrand.getCarBrand());
      }
    }
  }

  private void submitCertify() {
    // 提交汽车信息认证
    if (isBrandSelected()) {
      String carBrandId = selectedBrand.getId();
      carPresenter.setCallback(this);
      carPresenter.submitCarInfo(carBrandId, vehLicenseUrl);
    }
  }

  /**
   * 校验汽车品牌是否选择
   */
  private boolean isBrandSelected() {
    if (selectedBrand == null) {
      throw new IllegalStateException("请选择汽车品牌");
    }
    return true;
  }

  /**
   * 加载认证信息
   */
  private void loadAuthInfo() {
    // onNext hands the response's data to fillAuthInfo, which treats a null UserAuth as nothing
    // stored.
    UserHelper.fetchUserAuthCached(UserHelper.getUserId(), true)
        .compose(ResponseTransformers.<ResponseData<UserAuth>>applyRequestHandling(asContext()))
        .subscribe(new EmptySubscriber<ResponseData<UserAuth>>() {
          // 显示已认证的信息
          @Override
          public void onNext(ResponseData<UserAuth> data) {
            super.onNext(data);
            fillAuthInfo(data.getData());
          }
        });
  }

  @Override
  protected void onResume() {
    super.onResume();

    carPhotoPicker.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    carPhotoPicker.onStart();
  }

  @Override
  protected void onStop() {
    carPhotoPicker.onStop();
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    carPhotoPicker.onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    carPhotoPicker.onPause();
    super.onPause();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    carPhotoPicker.onActivityResult(requestCode, resultCode, data);

    // 11 matches the request code used when the brand row starts CarBrandPickActivity; a cancelled
    // pick leaves the current brand unchanged.
    if (11 == requestCode && Activity.RESULT_OK == resultCode) {
      showPickedBrand(data);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CarActivityComponent.builder().appComponent(getAppComponent()).activityModule(new ActivityModule(this)).build()
        .inject(this);
    setContentView(R.layout.certify_car_activity);

    carPhotoPicker = new PhotoPicker(this);
    carPhotoPicker.setListener(this);
    carPhotoPicker.onStart();

    certifyBtn = (Button) findViewById(R.id.action_certify_btn);
    carPhoto2 = (SimpleDraweeView) findViewById(R.id.certify_carPhoto2_iv);
    carPhoto1 = (SimpleDraweeView) findViewById(R.id.certify_carPhoto1_iv);
    carBrandLayout = (LinearLayout) findViewById(R.id.certify_carBrand_ll);
    carBrandText = (TextView) findViewById(R.id.certify_carBrand_tv);

    // 选择行驶证照片1
    carPhoto1.setOnClickListener(new LoggingClickListener("CertifyCarActivity") {
      @Override
      public void onClickAction() {
        photoIndex = 0;
        carPhotoPicker.startPicker();
      }
    });

    // 选择行驶证照片2
    carPhoto2.setOnClickListener(new LoggingClickListener("CertifyCarActivity") {
      @Override
      public void onClickAction() {
        photoIndex = 1;
        carPhotoPicker.startPicker();
      }
    });

    // 选择汽车品牌
    carBrandLayout.setOnClickListener(new LoggingClickListener("CertifyCarActivity") {
      @Override
      public void onClickAction() {
        // Once the car is certified, the brand can no longer be changed from this screen.
        if (certifiedCar == null) {
          ActivityLauncher.startActivityForResult((Activity) asContext(), CarBrandPickActivity.class, 11);
        }
      }
    });

    // 提交汽车信息认证
    certifyBtn.setOnClickListener(new LoggingClickListener("CertifyCarActivity") {
      @Override
      public void onClickAction() {
        submitCertify();
      }
    });

    // Runs once, so a brand picked on return from another screen is not refilled from the stored
    // record.
    loadAuthInfo();
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    carPhotoPicker.onPermissionsGranted(requestCode, perms);
  }

  @Override
  public void onPhotoSelected(File photoFile) {
    this.photoFile = photoFile;

    carPresenter.setCallback(this);
    // photoIndex goes along with the path, and onImageUploaded later reads the same field to
    // choose the slot.
    carPresenter.uploadImage(photoIndex, photoFile.getAbsolutePath());
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    carPhotoPicker.onPermissionsDenied(requestCode, perms);
  }

  @Override
  public void onImageUploaded() {
    // The slot shows the local file, not a server URL.
    if (photoIndex == 0) {
      carPhoto1.setImageURI(Uri.fromFile(photoFile));
    } else if (1 == photoIndex) {
      carPhoto2.setImageURI(Uri.fromFile(photoFile));
    }
  }

  @Override
  public void onCarInfoSubmitted() {
    ToastUtils.showToast(R.string.certify_success);
    EventBus.getDefault().post(new UpdateAuthEvent());
    // The event lets subscribers such as the certification center reload their status before this
    // screen closes.
    finish();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    carPhotoPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
