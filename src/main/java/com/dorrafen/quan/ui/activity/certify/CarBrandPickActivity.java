/*
 * Hosts a car-brand list fragment and returns the brand the user taps to the screen that started
 * it. onCreate puts the fragment into the content container and wires its item-click callback to
 * returnResult. returnResult packs the brand into the result Intent under the "carBrand" key, sets
 * RESULT_OK and closes the screen.
 */
package com.dorrafen.quan.ui.activity.certify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dorrafen.base.app.ui.base.BaseAppQueryListFragment;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.CarBrand;
import com.dorrafen.quan.ui.fragment.CarBrandListFragment;

public class CarBrandPickActivity extends BaseActivity {

  /**
   * 返回数据
   */
  private void returnResult(CarBrand carBrand) {
    // A null item is ignored, so the screen stays open and the user can tap again.
    if (carBrand != null) {
      Intent data = new Intent();
      data.putExtra("carBrand", carBrand);
      setResult(Activity.RESULT_OK, data);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.content1_activity);

    CarBrandListFragment fragment = CarBrandListFragment.newInstance();
    fragment.setItemClickListener(new BaseAppQueryListFragment.ItemClickListener<CarBrand>() {
      @Override
      public void onResult(CarBrand o) {
        returnResult(o);
      }
    });

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.content_fl, fragment);
    fragmentTransaction.commit();
  }
}
