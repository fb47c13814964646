package permissiondialog;

/**
 * Holds the callback interface of the agreement and privacy dialog.
 */
public class Policy {

    /**
     * Callbacks from the agreement and privacy dialog. oneClick opens the user agreement and
     * twoClick the privacy policy.
     */
    public interface RuleListener {
        void rule(boolean accredit);

        void agree();

        void against();

        void oneClick();

        void twoClick();
    }
}
