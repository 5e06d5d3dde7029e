package browser.chinat2t.com;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
