package permissiondialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import net.uuapps.play.majiang.sichuan.mi.R;

/**
 * Explains why the game asks for storage and device-information permissions. It only reports the
 * user's choice; it requests no permission itself. Back and outside touches do not close it, so
 * one of the two buttons must be pressed.
 */
public class PermissionDialog extends Dialog {

    private OnCertainButtonClickListener listener;

    public PermissionDialog(Context context) {
        super(context, R.style.POLICY_DIALOG);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Each button reports to the listener first and then closes the dialog.
        findViewById(R.id.permission_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCertainButtonClick();
                }
                dismiss();
            }
        });
        findViewById(R.id.permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQuXiaoButtonClick();
                }
                dismiss();
            }
        });
    }

    /**
     * A later call replaces the earlier listener. With no listener the buttons only close the
     * dialog.
     */
    public void setOnCertainButtonClickListener(OnCertainButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnCertainButtonClickListener {
        /**
         * 授权 was pressed.
         */
        void onCertainButtonClick();

        /**
         * 取消 was pressed.
         */
        void onQuXiaoButtonClick();
    }
}
