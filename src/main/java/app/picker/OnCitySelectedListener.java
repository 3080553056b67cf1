/*
 * CityPicker calls this on confirm, with empty strings for a missing city or district.
 */
package app.picker;

/**
 * Receives the province, city and district the city picker confirms.
 */
public interface OnCitySelectedListener {
    void onCitySelected(String province, String city, String district);
}
