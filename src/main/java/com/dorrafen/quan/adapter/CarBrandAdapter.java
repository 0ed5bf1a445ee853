/*
 * Binds a list of CarBrand items to rows of the car_brand_item layout, each showing a brand logo
 * loaded from a URI and the brand name. createViewHolder inflates a row and looks up both views
 * once, and bindViewHolder then only fills them for the given position.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.CarBrand;

import java.util.List;

public class CarBrandAdapter extends ViewHolderAdapter<CarBrand> {

    public CarBrandAdapter(Context context, List<CarBrand> items) {
        super(context, items);
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.car_brand_item, parent, false);
        return new CarBrandViewHolder(v);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int pos) {
        CarBrandViewHolder h = (CarBrandViewHolder) holder;
        CarBrand bean = getItem(pos);
        // Logo and name are set on every bind, so a recycled row never keeps a previous brand's
        // image or text.
        h.logoView.setImageURI(bean.getCarBrandLogo());
        h.nameView.setText(bean.getCarBrand());
    }

    private static class CarBrandViewHolder extends ViewHolder {

        SimpleDraweeView logoView;
        TextView nameView;

        public CarBrandViewHolder(View rootView) {
            super(rootView);
            logoView = (SimpleDraweeView) findView(R.id.car_brand_logo_iv);
            nameView = (TextView) findView(R.id.car_brand_name_tv);
        }
    }
}
