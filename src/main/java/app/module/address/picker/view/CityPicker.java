/*
 * Keeps three NumberPicker wheels in step with the address tree, where each wheel's list comes
 * from the selection of the wheel above it. showProvinces, showCities and showDistricts run as a
 * cascade: each refills its wheel, resets it to the first entry, then refreshes the wheel below.
 * The lists are never stored. provinces, cities and districts read data and the current wheel
 * values on each call, and selected maps a wheel value back to an entry or null.
 */
package app.module.address.picker.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import app.module.address.entity.AddressDetailsEntity;
import app.picker.OnCitySelectedListener;

import com.tapapk.puffer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择器: a bottom popup with three wheels (province, city, district) and a 确定 button.
 * The caller dims the window and shows {@link #popupWindow}; 确定 reports the pick to
 * {@link #listener} and closes the popup, and every close restores the window's alpha to 1.0.
 */
public final class CityPicker {
    public final Activity activity;
    public final PopupWindow popupWindow;
    /**
     * The activity window's attributes; the caller lowers alpha on them while the popup shows.
     */
    public final WindowManager.LayoutParams layoutParams;
    public OnCitySelectedListener listener;
    public AddressDetailsEntity data;

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker districtPicker;

    public CityPicker(Activity activity) {
        this.activity = activity;
        // A change to alpha on this object takes effect only when it is passed back through
        // setAttributes, as the dismiss listener does.
        this.layoutParams = activity.getWindow().getAttributes();
        View view = activity.getLayoutInflater().inflate(R.layout.city_picker, null);
        provincePicker = view.findViewById(R.id.provincePicker);
        cityPicker = view.findViewById(R.id.cityPicker);
        districtPicker = view.findViewById(R.id.districtPicker);
        //省份变化时刷新城市与区县，城市变化时刷新区县
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities());
        cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> showDistricts());
        view.findViewById(R.id.cityPickerConfirm).setOnClickListener(button -> confirm());

        // The last argument makes the popup focusable, so it takes key input and closes on Back as
        // well as on an outside touch.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        //关闭时恢复背景亮度
        popupWindow.setOnDismissListener(() -> {
            layoutParams.alpha = 1.0F;
            this.activity.getWindow().setAttributes(layoutParams);
        });
        // With data still null, this fills every wheel with one blank entry.
        showProvinces();
    }

    /**
     * Sets the address data (null shows empty wheels) and selects the first entry of each wheel.
     */
    public void setData(AddressDetailsEntity data) {
        // The reference is kept as is, and later edits to the entity only show after another
        // setData call.
        this.data = data;
        showProvinces();
    }

    private void showProvinces() {
        List<String> names = new ArrayList<>();
        // On missing data provinces() returns an empty list, so the loop does nothing and the
        // wheel gets its blank entry.
        for (AddressDetailsEntity.ProvinceEntity province : provinces()) {
            names.add(province.name);
        }
        setValues(provincePicker, names);
        // This runs after the province wheel has been reset to 0, so cities() reads the first
        // province.
        showCities();
    }

    private void showCities() {
        List<String> names = new ArrayList<>();
        // Example: with the province wheel at 2 and three provinces, this lists the third
        // province's cities. At 3, selected gives null and the list is empty.
        for (AddressDetailsEntity.CityEntity city : cities()) {
            names.add(city.name);
        }
        setValues(cityPicker, names);
        showDistricts();
    }

    private void showDistricts() {
        setValues(districtPicker, districts());
    }

    /**
     * Reports the selected province, city and district to the listener, then closes the popup.
     */
    private void confirm() {
        AddressDetailsEntity.ProvinceEntity province = selected(provinces(), provincePicker);
        AddressDetailsEntity.CityEntity city = selected(cities(), cityPicker);
        // All three lookups read the wheels as they are now, so the city and district belong to
        // the province shown.
        String district = selected(districts(), districtPicker);
        // Without a province, for example when no data was set, nothing is reported but the popup
        // still closes.
        if (province != null && listener != null) {
            listener.onCitySelected(province.name, city != null ? city.name : "", district != null ? district : "");
        }
        // Dismissing fires the dismiss listener, which restores the window alpha.
        popupWindow.dismiss();
    }

    private List<AddressDetailsEntity.ProvinceEntity> provinces() {
        return data != null && data.provinces != null ? data.provinces : Collections.emptyList();
    }

    private List<AddressDetailsEntity.CityEntity> cities() {
        AddressDetailsEntity.ProvinceEntity province = selected(provinces(), provincePicker);
        return province != null && province.cities != null ? province.cities : Collections.emptyList();
    }

    private List<String> districts() {
        AddressDetailsEntity.CityEntity city = selected(cities(), cityPicker);
        return city != null && city.areas != null ? city.areas : Collections.emptyList();
    }

    private static <T> T selected(List<T> items, NumberPicker picker) {
        int index = picker.getValue();
        // Both bounds are checked, so a wheel showing its blank entry (value 0 over an empty list)
        // gives null.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * Replaces a wheel's entries and selects the first; an empty list shows one blank entry.
     */
    private static void setValues(NumberPicker picker, List<String> names) {
        // Example: three names give a range of 0 to 2. No names give the single blank entry and a
        // range of 0 to 0.
        String[] values = names.isEmpty() ? new String[]{""} : names.toArray(new String[0]);
        //先清空显示值，否则新的最大值可能超出旧数组
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        // Wrapping is off, so the wheel stops at its first and last entries.
        picker.setWrapSelectorWheel(false);
    }
}
