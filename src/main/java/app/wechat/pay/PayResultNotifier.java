/*
 * Static holder for the context used to show payment dialogs and for the function,
 * PayResultAction.INSTANCE, that is invoked with a payment's success flag.
 */
package app.wechat.pay;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PayResultNotifier {
    public static final PayResultNotifier INSTANCE = new PayResultNotifier();
    public static Context appContext = null;
    public static final Function1<Boolean, Unit> onPaymentResult = PayResultAction.INSTANCE;
}
