/*
 * Shows up to four item results read from a server command, each slot pairing an icon with a "name
 * x count" label. onCreate inflates the layout, gathers the four icon and label views into
 * parallel arrays and hides them all. setContent then reads entries from the command in stream
 * order and reveals only the slots it fills. Icons that are still loading show an hourglass until
 * a per-slot listener swaps in the finished bitmap. The title can be set before or after onCreate,
 * and any click plays a sound and closes the dialog.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;

public class NumenResolveSucceedDialog extends DragonBaseDialog implements View.OnClickListener {
    private TextView mTitleTextView;
    /**
     * Holds a title passed to setTitle before onCreate has found the title view; onCreate applies
     * it once the view exists.
     */
    private String mTitle = null;
    /**
     * Index i of this array and of mValueTextView together form one result slot, so both arrays
     * are always sized and filled in step.
     */
    private ImageView[] mIcomImageView;
    private TextView[] mValueTextView;

    public NumenResolveSucceedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before the content view is set, because Android rejects
        // window features requested after content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setContentView(R.layout.numen_resolvesucceed_dialog);
        RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
        bg.setBackgroundDrawable(ResourceManager.getInstance()
                .getBitmap("/swf/dialog_bg_410.swf", hashCode()).getBitmapDrawable());
        mIcomImageView = new ImageView[4];
        mIcomImageView[0] = (ImageView) findViewById(R.id.numen_resolvesucceed_dialog_iv_icon1);
        mIcomImageView[1] = (ImageView) findViewById(R.id.numen_resolvesucceed_dialog_iv_icon2);
        mIcomImageView[2] = (ImageView) findViewById(R.id.numen_resolvesucceed_dialog_iv_icon3);
        mIcomImageView[3] = (ImageView) findViewById(R.id.numen_resolvesucceed_dialog_iv_icon4);

        mValueTextView = new TextView[4];
        mValueTextView[0] = (TextView) findViewById(R.id.numen_resolvesucceed_dialog_tv_value1);
        mValueTextView[1] = (TextView) findViewById(R.id.numen_resolvesucceed_dialog_tv_value2);
        mValueTextView[2] = (TextView) findViewById(R.id.numen_resolvesucceed_dialog_tv_value3);
        mValueTextView[3] = (TextView) findViewById(R.id.numen_resolvesucceed_dialog_tv_value4);

        for (int i = 0; i < mValueTextView.length; i++) {
            mValueTextView[i].setTypeface(App.tf);
        }

        ((TextView) findViewById(R.id.numen_resolvesucceed_dialog_title))
                .setTypeface(App.tf);

        mTitleTextView = (TextView) findViewById(R.id.numen_resolvesucceed_dialog_title);
        // Covers the case where setTitle ran before onCreate: mTitleTextView was still null then,
        // so the title was only stored in mTitle.
        if (mTitle != null)
            mTitleTextView.setText(mTitle);

        // Every slot starts hidden, so any slot that setContent does not fill stays blank instead
        // of showing placeholder views.
        for (int i = 0; i < 4; i++) {
            mIcomImageView[i].setVisibility(View.INVISIBLE);
            mValueTextView[i].setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.numen_resolvesucceed_btn_close).setOnClickListener(this);
        findViewById(R.id.numen_resolvesucceed_okrrrrrr).setOnClickListener(this);
        // Registers the close button's id in a shared map under its own resource-name string.
        Config.ClickAbleViewNames.put("R.id.numen_resolvesucceed_btn_close", R.id.numen_resolvesucceed_btn_close);
    }

    /**
     * Works on either side of onCreate, writing straight to the view when it exists and otherwise
     * storing the text for onCreate.
     */
    public void setTitle(String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        } else {
            mTitle = title;
        }
    }

    /**
     * Must run after onCreate, since the view arrays are built there. It reads a byte count, then
     * for each entry a long, a name string, an icon path string and a short count, in that order.
     * The loop stops at four slots, so with a count of 6 only four entries are read and the rest
     * stay unread. With a count of 2, slots 0 and 1 are filled and slots 2 and 3 stay hidden.
     */
    public void setContent(ServerCommand sc) {
        int length = sc.readByte();
        for (int i = 0; i < length && i < mIcomImageView.length; i++) {
            // The id is read only to move the stream past it, keeping the following reads aligned.
            sc.readLong();//道具ID
            String name = sc.readString();
            IBitmap ibmp = ResourceManager.getInstance()
                    .getBitmap(sc.readString(), getContext().hashCode());
            if (ibmp != null) {
                if (ibmp.isCompleted()) {
                    mIcomImageView[i].setImageBitmap(ibmp.getBitmap());
                } else {
                    // The listener keeps the slot index so a late load updates the right icon, and
                    // the hourglass shows until then.
                    ibmp.setListener(new ResolveResourceLisenter(i));
                    mIcomImageView[i].setImageBitmap(BitmapFactory.decodeResource(getContext()
                            .getResources(), R.drawable.hourglass));
                }
            } else {
                // With no bitmap object at all, the hourglass stays in the slot because no
                // listener is attached.
                mIcomImageView[i].setImageBitmap(BitmapFactory.decodeResource(getContext()
                        .getResources(), R.drawable.hourglass));
            }
            // The count short is read here, after the icon path, which matches the stream order; a
            // name "Stone" with count 3 shows "Stonex3".
            mValueTextView[i].setText(name + "x" + sc.readShort());
            mIcomImageView[i].setVisibility(View.VISIBLE);
            mValueTextView[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by the close button and the other registered button, with no id check, so both behave
     * the same.
     */
    public void onClick(View v) {
        MP3PlayerManager.playMusic(getContext(), false, 2);
        dismiss();
    }

    /**
     * Keeps the slot index captured when setContent found the icon still loading.
     */
    class ResolveResourceLisenter implements ResourceLisenter {
        int i;

        ResolveResourceLisenter(int i) {
            this.i = i;
        }

        public void httpResouseCompelte(String url, IBitmap iBitmap) {
            mIcomImageView[i].setImageBitmap(iBitmap.getBitmap());
        }
    }
}
