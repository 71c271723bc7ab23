/*
 * Static UI helpers: a regex first-match lookup, timestamp formatting, opening a URL, two styled
 * dialogs, toasts placed a fifth of the screen height above the bottom, and status bar styling.
 * The yes/no dialog wires its buttons and the list dialog wires its rows to DialogClickListener,
 * which runs a Callback and closes the dialog. The nested AlertItem, ItemAdapter and
 * ItemViewHolder types make up the list dialog: each AlertItem becomes one row bound by the
 * adapter.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.NoOpCallback;

import cc.studio97.qrqr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UiHelper {
    public interface Callback {
        void onConfirm();
    }

    /**
     * Returns the whole first match, or "" when nothing matches. In that case find() is false,
     * group(0) throws IllegalStateException and the catch keeps "". A bad pattern or a null input
     * also yields "". Example: input "id=42" with pattern "\\d+" gives "42".
     */
    public static String findMatch(String input, String pattern) {
        String result = "";

        try {
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(input);
            m.find();
            result = m.group(0);
        } catch (Exception ignored) {
        }

        return result;
    }


    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long ts) {
        String result = "";
        SimpleDateFormat sdf;
        try {
            sdf= new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
            result = sdf.format(new Date(ts));
        }catch (Exception ignore){

        }
        return result;
    }

    /**
     * If no installed app handles ACTION_VIEW for this Uri, startActivity throws
     * ActivityNotFoundException, which is not caught here.
     */
    public static void openUrl(BaseActivity activity, String url){
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(it);
    }

    /**
     * The confirm text takes the given color resource and the cancel text is always R.color.item.
     * Each button runs its callback and then closes the dialog.
     */
    public static void showYesNoDialog(BaseActivity activity, Resources resources, String text, String yes, String no, int color, final Callback confirmCb, final NoOpCallback noOpCb){
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_yn,
                activity.findViewById(R.id.dialog_yn_root)
        );

        TextView content = dialogView.findViewById(R.id.dialog_yn_text);
        TextView conf = dialogView.findViewById(R.id.dialog_yn_y);
        TextView canc = dialogView.findViewById(R.id.dialog_yn_n);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertList);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        content.setText(text);
        conf.setText(yes);
        canc.setText(no);
        conf.setTextColor(resources.getColor(color, null));
        canc.setTextColor(resources.getColor(R.color.item, null));

        conf.setOnClickListener(new DialogClickListener(confirmCb, dialog, 0));
        canc.setOnClickListener(new DialogClickListener(noOpCb, dialog, 1));

        // A transparent window background leaves only the inflated layout's own drawing visible
        // around the content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * data must hold only AlertItem elements, since the adapter casts each entry when binding.
     */
    public static void showListDialog(BaseActivity activity, ArrayList data){
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_list,
                activity.findViewById(R.id.dialog_list_root)
        );
        RecyclerView rv = dialogView.findViewById(R.id.dialog_list_rv);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertList);

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The adapter gets the dialog so each row's listener can close it after the row's callback
        // runs.
        rv.setAdapter(new ItemAdapter(data, dialog));

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    public static void showLongToast(BaseActivity activity, String msg){
        int height;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics( dm );
        height = dm.heightPixels;
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
        // The y offset is measured up from the bottom; a 2000 px tall display puts the toast 400
        // px above it.
        toast.setGravity(Gravity.BOTTOM, 0, height / 5);
        toast.show();
    }

    public static void showShortToast(Context ctx, String msg){
        int height;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, height / 5);
        toast.show();
    }
    public static void setStatusBarStyle(BaseActivity activity, Resources resources, int color, boolean isDaRK) {
        Window window = activity.getWindow();
        // This flag must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(resources.getColor(color, null));

        if (isDaRK) {
            // LIGHT_STATUS_BAR draws dark status icons for a light bar color. The else branch
            // passes 0, which also clears any other system UI visibility flags set earlier.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public static final int defaultType = 0;
        public final LinearLayout root;
        public final ImageView image;
        public final TextView text;

        public ItemViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.alert_item_root);
            image = itemView.findViewById(R.id.alert_item_img);
            text = itemView.findViewById(R.id.alert_item_text);
        }
    }

    /**
     * One list-dialog row: the icon and label shown, and the callback run when the row is clicked.
     */
    public static final class AlertItem {
        public final Drawable icon;
        public final String label;
        public final Callback callback;

        public AlertItem(Drawable icon, String label, Callback callback) {
            this.icon = icon;
            this.label = label;
            this.callback = callback;
        }
    }

    public static final class ItemAdapter extends RecyclerView.Adapter {
        public final List<AlertItem> items;
        public final AlertDialog dialog;

        public ItemAdapter(ArrayList items, AlertDialog dialog) {
            // Keeps the list reference passed in, so later changes to that list show up in
            // getItemCount and binding.
            this.items = items;
            this.dialog = dialog;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            AlertItem item = items.get(position);
            // A fresh listener per bind replaces the one left on a recycled row, so a click always
            // runs the item now at that position.
            DialogClickListener cl = new DialogClickListener(item, dialog, 2);

            itemViewHolder.root.setOnClickListener(cl);
            itemViewHolder.image.setImageDrawable(item.icon);
            itemViewHolder.text.setText(item.label);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is only
            // used to build the layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.holder_alert_item,
                    parent,
                    false
            );
            return new ItemViewHolder(view);
        }
    }
}
