/*
 * Builds, entirely in code, one chat row laid out as a vertical stack: a centred time label, then
 * a left-aligned incoming block and a right-aligned outgoing block. Each block nests an avatar, a
 * column with a name-and-time row, and a status row holding a bubble that carries an image view
 * and a text view. The right block mirrors the left: its column comes before its avatar, time
 * before name, and its status icons sit before the bubble rather than after it. Both blocks are
 * always attached and nothing here fills in content or visibility; the getters hand every child
 * view to whoever binds a message.
 */
package com.alnevio.online.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.online.util.DensityUtil;
import com.alnevio.online.util.DrawableLoader;
import com.alnevio.online.util.ExternalGameOpener;

/**
 * 聊天界面的消息行布局
 * 左右（双侧）头像竖排(包括文字和图片)
 *
 */
public class ChatMessageRow extends LinearLayout {

    /**
     * Kept so the two build methods can create child views after the constructor has stored it.
     */
    private Context context;

    /**
     * Shared header label for the row; it is added first, so it sits above both message blocks.
     */
    private TextView timeText;
    //左边正常显示
    private ScaleImageView avatarLeft;
    private BubbleTextView textLeft;
    /**
     * Sits to the right of the incoming bubble in the left status row.
     */
    private ImageView unreadView;
    private ScaleImageView imageLeft;
    private TextView timeLeft;
    private TextView nameLeft;
    //右边
    private ScaleImageView avatarRight;
    private BubbleTextView textRight;
    /**
     * Placed first in the right status row, so it appears to the left of the outgoing bubble,
     * followed by the progress bar.
     */
    private ImageView unsendView;
    private ProgressBar progressBar;
    private ScaleImageView imageRight;
    private TextView timeRight;
    private TextView nameRight;

    /**
     * Outer horizontal blocks for incoming and outgoing messages; their LEFT and RIGHT gravity
     * pins each one to its own edge of the row.
     */
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    //左右两边间隔的竖排布局:名字-时间-消息的左右间隔显示
    private LinearLayout leftInfo;
    private LinearLayout rightInfo;
    //左边显示名字和时间的布局
    private LinearLayout leftNameRow;
    //右边显示名字和时间的布局
    private LinearLayout rightNameRow;
    //左边显示未读和状态和聊天内容的布局
    private LinearLayout leftStatusRow;
    //右边显示未读和状态和聊天内容的布局
    private LinearLayout rightStatusRow;

    /**
     * Bubble containers carrying the chat background; each holds both an image view and a text
     * view, in opposite order on the two sides.
     */
    private LinearLayout leftBubble;
    private LinearLayout rightBubble;


    /**
     * The whole view tree is built here, so every getter returns a real view as soon as the row
     * exists.
     */
    public ChatMessageRow(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 初始化视图布局
     * 包括时间,左右聊天布局
     */
    public void initViews() {

        // Must run only once: each call creates fresh children and adds them again, so a second
        // call would stack a second copy of the layout.
        timeText = new TextView(context);
        timeText.setPadding(0, 0, 0, DensityUtil.toPixels(context,5));
        timeText.setGravity(android.view.Gravity.CENTER);
        timeText.setTextColor(Color.GRAY);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // The build methods are used for the fields they fill; their return values are not read
        // here.
        buildLeftRow();
        buildRightRow();

        setOrientation(VERTICAL);
        // Added in this order (time, incoming block, outgoing block), which fixes their
        // top-to-bottom position in the vertical row.
        addView(timeText, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        addView(leftLayout);
        addView(rightLayout);
    }

    /**
     * 构建聊天界面左方消息布局
     */
    @SuppressLint("NewApi")
    private LinearLayout buildLeftRow() {
        // DensityUtil.toPixels turns dp values into pixels, so the spacing looks the same on every screen
        // density.
        int pad10 = DensityUtil.toPixels(context,10);
        int pad5 = DensityUtil.toPixels(context,5);
        // Avatars are a fixed 45dp square on both sides.
        int avatarSize = DensityUtil.toPixels(context,45);
        //最左边头像布局,加油气泡布局
        // ----------
        // 头像	气泡
        // ----------
        leftLayout = new LinearLayout(context);
        LayoutParams p = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The vertical parent honours this LEFT gravity, which keeps the incoming block against
        // the left edge.
        p.gravity = android.view.Gravity.LEFT;
        leftLayout.setLayoutParams(p);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);

        avatarLeft = new ScaleImageView(context);
        avatarLeft.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams p1 = new LayoutParams(avatarSize,avatarSize);
        // 10dp margins on every side separate the avatar from the row edge and from the text
        // column.
        p1.setMargins(pad10, pad10, pad10, pad10);
        p1.weight = 1;
        leftLayout.addView(avatarLeft, p1);

        leftInfo = new LinearLayout(context);
        leftInfo.setOrientation(LinearLayout.VERTICAL);
        LayoutParams p2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Only a top margin, so the name row starts 10dp down, level with the avatar's own top
        // margin.
        p2.setMargins(0, pad10, 0, 0);
        leftLayout.addView(leftInfo, p2);

        //名字和时间的布局
        leftNameRow = new LinearLayout(context);
        leftNameRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams p3 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        p3.gravity = Gravity.LEFT;
        leftInfo.addView(leftNameRow, p3);
        //名字
        nameLeft = new TextView(context);
        // A name stays on one line at most 7 ems wide; longer names are shortened with an ellipsis
        // in the middle, which needs the single-line setting below to take effect.
        nameLeft.setMaxEms(7);
        nameLeft.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        nameLeft.setSingleLine();
        nameLeft.setTextColor(Color.BLACK);
        leftNameRow.addView(nameLeft, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //时间
        timeLeft = new TextView(context);
        timeLeft.setTextColor(Color.GRAY);
        timeLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LayoutParams p4 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 5dp gap between the name and the time that follows it.
        p4.leftMargin = pad5;
        leftNameRow.addView(timeLeft, p4);
        //气泡布局 display名字和时间间隔间隔
        // --------------------- | --------	|
        // 未读信息 ----  		|	气泡	|  ----  未读消息（图片聊天在气泡中）
        // --------------------- | --------	|
        leftStatusRow = new LinearLayout(context);
        // Holds the bubble and then the unread icon, so the icon sits just right of the bubble.
        leftStatusRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams p5 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        p5.gravity = Gravity.LEFT;
        leftInfo.addView(leftStatusRow, p5);
        //气泡布局
        leftBubble = new LinearLayout(context);
        leftBubble.setOrientation(LinearLayout.HORIZONTAL);
        // Centres the image and text inside the incoming bubble; the outgoing bubble sets no
        // gravity of its own.
        leftBubble.setGravity(Gravity.CENTER);
        //气泡
        leftBubble.setBackgroundDrawable(DrawableLoader.getInstance(context).loadDrawable(context, "friendchatbg_default.9.png"));
        LayoutParams p6 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        leftStatusRow.addView(leftBubble, p6);
        //消息图片布局
        imageLeft = new ScaleImageView(context);
        // setLayerType exists only from API level 11, so the check keeps older devices from
        // calling it; the @SuppressLint("NewApi") on the method silences the lint warning this
        // guarded call would raise.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            imageLeft.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // CENTER_CROP fills the image view's bounds and crops whatever overflows.
        imageLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams p7 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // In the incoming bubble the image comes before the text.
        p7.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        leftBubble.addView(imageLeft, p7);
        //消息
        textLeft = new BubbleTextView(context);
        int width=ExternalGameOpener.getScreenWidth();
        int height=ExternalGameOpener.getScreenHeight();
        // The text's maximum width is half the shorter screen side, so it is the same in portrait
        // and landscape; for example 1080 by 1920 keeps 1080 and gives a cap of 540 pixels.
        if(height<width){
            width=height;
        }
        textLeft.setMaxWidth(width/2);
        // 2dp of left padding here, against 4dp on the outgoing text.
        textLeft.setPadding(DensityUtil.toPixels(context,2), 0,  0, 0);
        textLeft.setBackgroundDrawable(DrawableLoader.getInstance(context).loadDrawable(context, "line.png"));
        textLeft.setTextColor(Color.BLACK);
        textLeft.setGravity(Gravity.CENTER_VERTICAL);
        textLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams p8 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        p8.gravity = Gravity.CENTER_VERTICAL;
        leftBubble.addView(textLeft, p8);
        //未读图标
        unreadView = new ImageView(context);
        unreadView.setImageDrawable(DrawableLoader.getInstance(context).loadDrawable(context, "chat_unread.png"));
        LayoutParams p9 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        p9.gravity = Gravity.CENTER_VERTICAL;
        // The unread icon is added after the bubble, which puts it on the bubble's right.
        leftStatusRow.addView(unreadView, p9);

        return leftLayout;
    }

    /**
     * 构建聊天行的布局
     * 消息布局
     */
    @SuppressLint("NewApi")
    private LinearLayout buildRightRow() {
        int pad5 = DensityUtil.toPixels(context,5);
        int pad10 = DensityUtil.toPixels(context,10);
        int avatarSize = DensityUtil.toPixels(context,45);
        // ----------
        // 气泡  头像
        // ----------
        rightLayout = new LinearLayout(context);
        LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // RIGHT gravity pins the outgoing block to the right edge of the vertical row.
        p1.gravity = Gravity.RIGHT;
        rightLayout.setLayoutParams(p1);
        rightLayout.setOrientation(HORIZONTAL);
        //竖排信息栏
        rightInfo = new LinearLayout(context);
        rightInfo.setOrientation(LinearLayout.VERTICAL);
        LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p2.setMargins(0, pad10, 0, 0);
        // The info column is added before the avatar, which places the avatar on the far right.
        rightLayout.addView(rightInfo, p2);
        //名字和时间
        rightNameRow = new LinearLayout(context);
        rightNameRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams p3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The name row and the status row are right-aligned in the column, so they line up against
        // the avatar.
        p3.gravity = Gravity.RIGHT;
        rightInfo.addView(rightNameRow, p3);
        //时间
        timeRight = new TextView(context);
        timeRight.setTextColor(Color.GRAY);
        timeRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LayoutParams p4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Time comes first on this side, with a 5dp right margin before the name.
        p4.rightMargin = pad5;
        rightNameRow.addView(timeRight, p4);
        //名字
        nameRight = new TextView(context);
        nameRight.setMaxEms(7);
        nameRight.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        nameRight.setSingleLine();
        nameRight.setTextColor(Color.BLACK);
        rightNameRow.addView(nameRight, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        //气泡布局 display名字和时间间隔间隔
        // --------------------- | --------	|
        // 未读信息 ----  		|	气泡	|  ----  未读消息（图片聊天在气泡中）
        // --------------------- | --------	|
        rightStatusRow = new LinearLayout(context);
        rightStatusRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams p5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p5.gravity = Gravity.RIGHT;
        rightInfo.addView(rightStatusRow, p5);
        //未发送成功图标
        unsendView = new ImageView(context);
        // The order in this row is failure icon, progress bar, then bubble, so both indicators
        // show to the left of the outgoing message.
        unsendView.setImageDrawable(DrawableLoader.getInstance(context).loadDrawable(context, "chat_unsend.png"));
        LayoutParams p9 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p9.gravity = Gravity.CENTER_VERTICAL;
        rightStatusRow.addView(unsendView, p9);
        // 发送进度
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams p10 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p10.rightMargin = pad5;
        p10.gravity = Gravity.CENTER_VERTICAL;
        // Small spinner style, with a 5dp gap before the bubble.
        rightStatusRow.addView(progressBar, p10);
        //气泡布局
        rightBubble = new LinearLayout(context);
        rightBubble.setOrientation(HORIZONTAL);
        rightBubble.setBackgroundDrawable(DrawableLoader.getInstance(context).loadDrawable(context, "mychatbg_default.9.png"));
        // Unlike the left bubble, this one sets no gravity, so its children rely on their own
        // CENTER_VERTICAL layout gravity.
        rightStatusRow.addView(rightBubble, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        //消息
        textRight = new BubbleTextView(context);
        int width=ExternalGameOpener.getScreenWidth();
        int height=ExternalGameOpener.getScreenHeight();
        if(height<width){
            width=height;
        }
        // Same cap as the incoming text: half of the shorter screen side.
        textRight.setMaxWidth(width/2);
        textRight.setPadding(DensityUtil.toPixels(context,4),0,  0, 0);
        textRight.setBackgroundDrawable(DrawableLoader.getInstance(context).loadDrawable(context, "line.png"));
        textRight.setTextColor(Color.BLACK);
        // LEFT plus CENTER_VERTICAL keeps multi-line outgoing text flush left inside its bubble.
        textRight.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        textRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams p7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p7.gravity = Gravity.CENTER_VERTICAL;
        rightBubble.addView(textRight, p7);
        //消息图片布局
        imageRight = new ScaleImageView(context);
        if (android.os.Build.VERSION.SDK_INT > 10) {
            imageRight.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        imageRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams p8 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p8.gravity = Gravity.CENTER_VERTICAL;
        // In the outgoing bubble the image follows the text, the reverse of the incoming order.
        rightBubble.addView(imageRight, p8);
        //右边头像的布局
        avatarRight = new ScaleImageView(context);
        avatarRight.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams p11 = new LayoutParams(avatarSize,avatarSize);
        p11.weight = 1;
        // Same 45dp size and 10dp margins as the incoming avatar.
        p11.setMargins(pad10, pad10, pad10, pad10);
        rightLayout.addView(avatarRight, p11);

        return leftLayout;
    }

    /**
     * The accessors only return the views built in initViews; they create nothing and change
     * nothing.
     */
    public ImageView getUnreadView() {
        return unreadView;
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public BubbleTextView getTextLeft() {
        return textLeft;
    }

    public ScaleImageView getAvatarLeft() {
        return avatarLeft;
    }

    public ImageView getUnsendView() {
        return unsendView;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public TextView getNameLeft() {
        return nameLeft;
    }

    public BubbleTextView getTextRight() {
        return textRight;
    }

    public ScaleImageView getAvatarRight() {
        return avatarRight;
    }

    public LinearLayout getLeftBubble() {
        return leftBubble;
    }

    public TextView getNameRight() {
        return nameRight;
    }

    public ScaleImageView getImageLeft() {
        return imageLeft;
    }

    public LinearLayout getRightBubble() {
        return rightBubble;
    }

    public TextView getTimeLeft() {
        return timeLeft;
    }

    public ScaleImageView getImageRight() {
        return imageRight;
    }

    public TextView getTimeRight() {
        return timeRight;
    }

}
