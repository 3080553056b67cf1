/*
 * A shared one-argument function that prints an exception's stack trace and returns Unit.
 * fetchUserInfo passes INSTANCE to HttpClient.post as its error handler.
 */
package app.wechat.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExceptionLogger extends Lambda<Unit> implements Function1<Exception, Unit> {
    public static final ExceptionLogger INSTANCE = new ExceptionLogger();

    @Override
    public Unit invoke(Exception exception) {
        exception.printStackTrace();
        return Unit.INSTANCE;
    }

    public ExceptionLogger() {
        super(1);
    }
}
