/*
 * Shows a form for a new shipping address and saves it to the server. `onCreate` reads the bundled
 * asset "address.json", parses it with Gson and hands it to a `CityPicker`. Tapping the city field
 * opens the picker as a popup at the bottom over a dimmed window. Saving checks consignee, phone
 * and detail address in that order, and shows a toast for the first one that is empty. Only when
 * all three are filled does it post name, mobile and the city text joined with the detail address,
 * along with the user token. One lambda reports the result as a toast for both success and error.
 */
package com.lantevan.winner.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.listener.NewAddressCityListener;
import app.module.address.entity.AddressDetailsEntity;
import app.module.address.picker.view.CityPicker;
import app.wechat.login.WxLoginManager;
import app.http.HttpClient;
import app.http.BooleanErrorCallback;
import app.http.BooleanCallback;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.tapapk.puffer.R;
import com.util.ui.statusbar.ViewHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 新建收货地址
 *
 */
public final class NewAddressActivity extends BaseActivity {
  /**
   * Backing map for `getCachedView`, created on first lookup.
   */
  public HashMap viewCache;
  /**
   * Built in `onCreate` before any click handler can use it; its listener is given this activity.
   */
  public CityPicker cityPicker;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_address);
    setSupportActionBar((Toolbar) getCachedView(R.id.toolbar));
    ViewHelper.setupStatusBar(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    //使用NavigationBack按钮时关闭当前页面
    ((Toolbar) getCachedView(R.id.toolbar)).setNavigationOnClickListener(view -> {
      finish();
    });
    //初始化城市选择器
    cityPicker = new CityPicker(this);
    cityPicker.listener = new NewAddressCityListener(this);
    //初始化地址读取
    Gson gson = new Gson();
    //初始化地址文件字符串
    String addressJson = "";
    //读取地址JSON
    try (InputStream input = getResources().getAssets().open("address.json")) {
      // The whole asset is read into one buffer sized from `available()`, and the stream is closed
      // by try-with-resources. A read error is printed, and parsing still runs on the initial
      // string.
      int size = input.available();
      //转字符串
      byte[] buffer = new byte[size];
      input.read(buffer);
      // The bytes are decoded as UTF-8.
      addressJson = new String(buffer, Charsets.UTF_8);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    //解析地址JSON文件
    AddressDetailsEntity addressDetails = gson.fromJson(addressJson, AddressDetailsEntity.class);
    // The parsed address data is handed to the picker before the city field's click handler is
    // set, so the popup opens with it loaded.
    cityPicker.setData(addressDetails);
    //文件读取结束
    //绑定地址下拉菜单
    ((TextView) getCachedView(R.id.cityLayout)).setOnClickListener(view -> {
      //显示地址菜单，并将背景调暗
      if (cityPicker != null) {
        // Dims the window to 0.6 while the picker shows, and the popup opens
        // at the bottom.
        cityPicker.layoutParams.alpha = 0.6F;
        cityPicker.activity.getWindow().setAttributes(cityPicker.layoutParams);
        cityPicker.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
      }
    });
    //绑定点击保存事件
    ((MaterialButton) getCachedView(R.id.saveAddress)).setOnClickListener(view -> {
      //检测有无输入收货人
      if (TextUtils.isEmpty(((EditText) getCachedView(R.id.consigneeInput)).getText().toString())) {
        // Only the first empty field is reported; for example, with both consignee and phone
        // empty, only "收货人不能为空" is shown.
        Toast.makeText(NewAddressActivity.this, "收货人不能为空", Toast.LENGTH_SHORT).show();
      } else if (TextUtils.isEmpty(((EditText) getCachedView(R.id.phoneInput)).getText().toString())) {
        Toast.makeText(NewAddressActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
      } else if (TextUtils.isEmpty(((EditText) getCachedView(R.id.addressInput)).getText())) {
        Toast.makeText(NewAddressActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
      } else {
        //获取用户Token
        if (WxLoginManager.instance == null) {
          WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager loginManager = WxLoginManager.instance;
        String token = loginManager != null ? loginManager.getToken() : null;
        final String name = ((EditText) getCachedView(R.id.consigneeInput)).getText().toString();
        final String mobile = ((EditText) getCachedView(R.id.phoneInput)).getText().toString();
        // The city text and the detail address are joined with one space, e.g. "Province City" and
        // "Room 3" give "Province City Room 3".
        final String fullAddress = ((TextView) getCachedView(R.id.cityLayout)).getText() + " " + ((EditText) getCachedView(R.id.addressInput)).getText();
        // Shared by `BooleanCallback` and `BooleanErrorCallback`, so the same toast reports either
        // outcome.
        Function1<Boolean, Unit> onSaved = saved -> {
          Toast.makeText(NewAddressActivity.this, saved ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
          return Unit.INSTANCE;
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("address", fullAddress);
        // The token is passed to the call separately from the form parameters.
        HttpClient.INSTANCE.post(NewAddressActivity.this, "https://api.shop.example/kouhong/user/saveAddress", params, token,
            new BooleanCallback(onSaved), new BooleanErrorCallback(onSaved));
      }
    });
  }

  /**
   * Same memoized lookup as in the member page: an id with no view stores null and is looked up
   * again on the next call.
   */
  public View getCachedView(int viewId) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(Integer.valueOf(viewId));
    if (view == null) {
      view = findViewById(viewId);
      viewCache.put(Integer.valueOf(viewId), view);
    }
    return view;
  }
}
