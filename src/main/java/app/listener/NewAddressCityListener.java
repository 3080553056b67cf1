/*
 * When the city picker reports a choice, writes the province, city and district into the
 * new-address form's cityLayout text view, separated by single spaces. For example, the choices A,
 * B and C display as "A B C".
 */
package app.listener;

import android.widget.TextView;

import app.picker.OnCitySelectedListener;

import com.lantevan.winner.activity.NewAddressActivity;
import com.tapapk.puffer.R;

public final class NewAddressCityListener implements OnCitySelectedListener {
    public final NewAddressActivity activity;

    public NewAddressCityListener(NewAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCitySelected(String province, String city, String district) {
        TextView cityLayout = (TextView) this.activity.getCachedView(R.id.cityLayout);
        cityLayout.setText(province + ' ' + city + ' ' + district);
    }
}
