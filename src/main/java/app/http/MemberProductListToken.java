/*
 * Captures the generic type List<? extends MemberProduct> for Gson to use.
 */
package app.http;

import com.google.gson.reflect.TypeToken;
import com.dratevio.network.data.MemberProduct;

import java.util.List;

public final class MemberProductListToken extends TypeToken<List<? extends MemberProduct>> {}
