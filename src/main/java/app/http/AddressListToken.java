/*
 * Captures the generic type List<? extends Address> for Gson to use.
 */
package app.http;

import com.google.gson.reflect.TypeToken;
import com.dratevio.network.data.Address;

import java.util.List;

public final class AddressListToken extends TypeToken<List<? extends Address>> {}
