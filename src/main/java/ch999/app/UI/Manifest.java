/*
 * Exposes one permission-name string constant through a nested static holder class.
 */
package ch999.app.UI;

public final class Manifest {
    
    public static final class permission {
        public static final String JPUSH_MESSAGE="ch999.app.UI.permission.JPUSH_MESSAGE";
    }
}
