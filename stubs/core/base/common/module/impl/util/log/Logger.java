// Stand-in for the Naver Game SDK's Logger (a Kotlin class, hence Companion): debug() prints the
// formatted message with the logger's name.
package core.base.common.module.impl.util.log;

public class Logger {
    public static final Companion Companion = new Companion();

    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public void debug(String format, Object... args) {
        System.out.println(name + ": " + String.format(format, args));
    }

    public static final class Companion {
        public Logger getLogger(String name) {
            return new Logger(name);
        }
    }
}
