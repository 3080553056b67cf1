/*
 * Reads the product catalogue from an HTTP reply. Status 200 with JSON code 0 has Gson parse the
 * whole data field as a single Products object and passes (true, products) on. Other statuses,
 * nonzero codes and exceptions pass (false, null).
 */
package app.http;

import com.google.gson.Gson;
import com.dratevio.network.data.Products;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 获取产品列表
 */
public final class ProductsCallback extends Lambda<Unit> implements Function2<Integer, String, Unit> {

    public final Function2 callback;

    public ProductsCallback(Function2 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public Unit invoke(Integer status, String response) {
        String body = response;
        // A null body throws through Kotlin's parameter check before any callback.
        if (body == null) {
            Intrinsics.checkNotNullParameter(body, "body");
            throw null;
        }

        // Comparing the Integer with 200 unboxes it, so a null status throws.
        if (status == 200) {
            try {
                if (new JSONObject(body).getInt("code") == 0) {

                    // Unlike the list callbacks, this needs no TypeToken, because Products is a
                    // plain, non-generic class.
                    Products products = new Gson().fromJson(
                            new JSONObject(body).getString("data"),
                            Products.class
                    );

                    callback.invoke(true, products);
                } else {
                    callback.invoke(false, null);
                }
            } catch (Exception e) {
                // Parse exceptions are not printed, only reported as (false, null).
                callback.invoke(false, null);
            }
        } else {
            callback.invoke(false, null);
        }
        return Unit.INSTANCE;
    }
}
