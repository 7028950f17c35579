/*
 * Binds the views of the activity_video_record layout to typed, final fields, so callers reach
 * each view without repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, both of which end in bind, or pass an already inflated tree straight to bind.
 * bind looks up each required id in a fixed order, and the first lookup that returns null stops
 * the sequence and throws an exception naming that id. Only when every lookup succeeds does bind
 * call the private constructor, which stores each view once. The resulting object holds no other
 * state, and getRoot hands back the root RelativeLayout.
 */
package com.prinorix.vsrecorduat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prinorix.vsrecorduat.R;
import com.prinorix.vsrecorduat.camera.GraphicOverlay;
import com.prinorix.vsrecorduat.ui.record.TipsScrollView;
import com.prinorix.vsrecorduat.widget.ProgressIndicator;
import com.prinorix.vsrecorduat.widget.SignView;
import com.prinorix.vsrecorduat.widget.WordText;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * 录制界面
 */
public final class ActivityVideoRecordBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private so callers reach it only through getRoot. bind stores
     * the very view it was given here after casting it to RelativeLayout, so getRoot returns that
     * same reference and not a new inflation.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field is final and set once by the constructor, so callers can change a view's
     * state but cannot point a field at another view. Fields, constructor parameters and lookups
     * in bind all run in the same case-sensitive name order, starting here. bottomLayout therefore
     * comes from the first lookup bind performs, and a tree lacking it fails before any other id
     * is tried.
     */
    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final TextView complete;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RelativeLayout contentLayout2;

    /**
     * Declared as CheckBox, as is itemCompleted. bind assigns the found view to this type, so the
     * view under control_content must be a CheckBox or a subclass of it. Any other class throws
     * ClassCastException at that assignment instead of reaching the missing-id path.
     */
    @NonNull
    public final CheckBox controlContent;

    /**
     * Filled from the camelCase id currentTime, while currentTime1 below comes from the snake_case
     * id current_time. The digit suffix on the field does not appear in either id name, so the two
     * ids must be told apart by spelling alone.
     */
    @NonNull
    public final TextView currentTime;

    @NonNull
    public final TextView currentTime1;

    @NonNull
    public final TextView eliminate;

    @NonNull
    public final ImageView expand;

    @NonNull
    public final LinearLayout failedLayout;

    @NonNull
    public final TextView failedText;

    /**
     * Filled from graphicOverlayFinder, while graphicOverlayFinder1 comes from
     * graphicOverlay_finder. Both fields are GraphicOverlay, so swapping the two ids in bind would
     * still compile and would silently exchange the views.
     */
    @NonNull
    public final GraphicOverlay graphicOverlayFinder;

    @NonNull
    public final GraphicOverlay graphicOverlayFinder1;

    @NonNull
    public final TextView hint;

    @NonNull
    public final ImageView hintClear;

    @NonNull
    public final LinearLayout hintLayout;

    @NonNull
    public final RelativeLayout idIngLayout;

    @NonNull
    public final CheckBox itemCompleted;

    @NonNull
    public final ImageView ivCameraFrame;

    @NonNull
    public final ImageView ivLocal;

    /**
     * Here the 1-suffixed twin, ivRemoteLocal1, is filled from iv_remote_local1, so the suffix
     * does appear in its id. The currentTime, graphicOverlayFinder and previewViewFinder pairs
     * work differently.
     */
    @NonNull
    public final ImageView ivRemoteLocal;

    @NonNull
    public final ImageView ivRemoteLocal1;

    @NonNull
    public final ImageView ivState;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final RelativeLayout localLargeLayout;

    /**
     * localRole is filled from local_role, an id separate from the four local_role_* ids behind
     * the next four fields. All five are TextView, so a mixed-up id among them binds without any
     * error.
     */
    @NonNull
    public final TextView localRole;

    @NonNull
    public final TextView localRoleFour;

    @NonNull
    public final TextView localRoleOne;

    @NonNull
    public final TextView localRoleThree;

    @NonNull
    public final TextView localRoleTwo;

    @NonNull
    public final TextView location;

    @NonNull
    public final TextView locationBig;

    @NonNull
    public final ImageView next;

    @NonNull
    public final TextView onlineNum;

    @NonNull
    public final TextView onlineNumBig;

    /**
     * Typed as Chronometer, so the view under online_time must be that class or a subclass for the
     * assignment in bind to succeed.
     */
    @NonNull
    public final Chronometer onlineTime;

    @NonNull
    public final ImageView pause;

    /**
     * Typed as GifImageView from the pl.droidsonroids.gif library, not as the plain ImageView used
     * by the neighbouring pause field. The view under the play id must match that narrower type.
     */
    @NonNull
    public final GifImageView play;

    @NonNull
    public final RelativeLayout playLayout;

    @NonNull
    public final ImageView preNext;

    /**
     * Filled from previewViewFinder, while previewViewFinder1 comes from previewView_finder. The
     * two are the same PreviewView type, so only the id spelling keeps them apart.
     */
    @NonNull
    public final PreviewView previewViewFinder;

    @NonNull
    public final PreviewView previewViewFinder1;

    @NonNull
    public final ProgressIndicator progressIndicator;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final TextView recTimer;

    @NonNull
    public final ImageView remoteExpand;

    @NonNull
    public final ImageView remoteExpand1;

    @NonNull
    public final LinearLayout remoteExpandLayout;

    @NonNull
    public final LinearLayout remoteExpandLayout1;

    /**
     * A LinearLayout, while remoteLayout1 and remoteLayout2 below are RelativeLayout. If the XML
     * class of one of them changes, that field's declared type, its constructor parameter and its
     * local in bind must all change together.
     */
    @NonNull
    public final LinearLayout remoteLayout;

    @NonNull
    public final RelativeLayout remoteLayout1;

    @NonNull
    public final RelativeLayout remoteLayout2;

    @NonNull
    public final TextView remoteLocation;

    @NonNull
    public final TextView remoteLocation1;

    /**
     * Starts the remote_one_* group of six views. The remote_two_* group repeats the same six
     * suffixes with the same types in the same order.
     */
    @NonNull
    public final RelativeLayout remoteOneBreak;

    @NonNull
    public final TextView remoteOneRoleFour;

    @NonNull
    public final TextView remoteOneRoleOne;

    @NonNull
    public final TextView remoteOneRoleThree;

    @NonNull
    public final TextView remoteOneRoleTwo;

    @NonNull
    public final RelativeLayout remoteOneUnmanned;

    @NonNull
    public final TextView remoteOnlineNum;

    @NonNull
    public final TextView remoteOnlineNum1;

    @NonNull
    public final RelativeLayout remoteTwoBreak;

    @NonNull
    public final TextView remoteTwoRoleFour;

    @NonNull
    public final TextView remoteTwoRoleOne;

    @NonNull
    public final TextView remoteTwoRoleThree;

    @NonNull
    public final TextView remoteTwoRoleTwo;

    @NonNull
    public final RelativeLayout remoteTwoUnmanned;

    /**
     * First of three TXCloudVideoView fields. The unsuffixed field takes the unsuffixed id
     * remote_video_view, and the 1 and 2 fields take the ids ending in the same digits.
     */
    @NonNull
    public final TXCloudVideoView remoteVideoView;

    @NonNull
    public final TXCloudVideoView remoteVideoView1;

    @NonNull
    public final TXCloudVideoView remoteVideoView2;

    @NonNull
    public final ImageView retry;

    @NonNull
    public final ImageView retryAgain;

    @NonNull
    public final RelativeLayout rightLayout;

    /**
     * A RecyclerView, while its companion scoreListLayout below is a ScrollView. Each is checked
     * against its own declared type when bind assigns it.
     */
    @NonNull
    public final RecyclerView scoreList;

    @NonNull
    public final ScrollView scoreListLayout;

    @NonNull
    public final RelativeLayout settingInfoLlPhoto;

    @NonNull
    public final ImageView signIcon;

    @NonNull
    public final ImageView signImage;

    @NonNull
    public final RelativeLayout signLayout;

    @NonNull
    public final ImageView signRetry;

    @NonNull
    public final TextView signTag;

    @NonNull
    public final TextView signText;

    @NonNull
    public final RelativeLayout signatureMask;

    @NonNull
    public final TextView signingRetrySing;

    @NonNull
    public final RelativeLayout signingRetryStatement;

    @NonNull
    public final TextView singHint;

    @NonNull
    public final TextView singTv;

    /**
     * A SignView, as is statementSign. Both views in the layout must be that class or a subclass
     * of it.
     */
    @NonNull
    public final SignView singView;

    @NonNull
    public final RelativeLayout singViewLayout;

    @NonNull
    public final TextView statementAuto;

    @NonNull
    public final TextView statementComplete;

    @NonNull
    public final TextView statementEliminate;

    @NonNull
    public final RelativeLayout statementHint;

    @NonNull
    public final TextView statementHintText;

    @NonNull
    public final ImageView statementIcon;

    @NonNull
    public final ImageView statementImage;

    @NonNull
    public final LinearLayout statementLayout;

    @NonNull
    public final RelativeLayout statementLayoutView;

    @NonNull
    public final RecyclerView statementList;

    @NonNull
    public final RelativeLayout statementListLayout;

    @NonNull
    public final TextView statementPrev;

    @NonNull
    public final ImageView statementRetry;

    @NonNull
    public final SignView statementSign;

    @NonNull
    public final TextView statementTag;

    @NonNull
    public final TextView statementText;

    @NonNull
    public final TextView statementTv;

    @NonNull
    public final RelativeLayout statementView;

    /**
     * Typed as WordText from this app's widget package, so the view under statement_word must be
     * that class.
     */
    @NonNull
    public final WordText statementWord;

    @NonNull
    public final TextView statementWrite;

    @NonNull
    public final LinearLayout statementWriteLayout;

    @NonNull
    public final ImageView switchCamera;

    @NonNull
    public final LinearLayout textLayout;

    /**
     * tipsContent is an HtmlTextView from the org.sufficientlysecure.htmltextview library, and
     * tipsScroll below is a TipsScrollView from this app's ui.record package. Both narrower types
     * are enforced when bind assigns them.
     */
    @NonNull
    public final HtmlTextView tipsContent;

    @NonNull
    public final TipsScrollView tipsScroll;

    @NonNull
    public final TextView titleContent;

    @NonNull
    public final TextView titleType;

    @NonNull
    public final TextView titleTypeNum;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final TextView tvIdCard;

    @NonNull
    public final TextView tvKeyword;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final TextView tvState;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvTitle;

    /**
     * Declared as plain View, the only field without a narrower type, so any view class under v_l
     * satisfies bind. A caller that needs a subtype must cast it themselves.
     */
    @NonNull
    public final View vL;

    @NonNull
    public final LinearLayout videoBottomLayout;

    @NonNull
    public final RelativeLayout videoRecordTipsLayout;

    @NonNull
    public final ImageView videoView;

    @NonNull
    public final LinearLayout voiceLayout;

    @NonNull
    public final RelativeLayout webLayout;

    @NonNull
    public final ImageView webRefresh;

    @NonNull
    public final TextView webTitle;

    @NonNull
    public final RelativeLayout webTitleLayout;

    /**
     * The last field in name order, typed as BridgeWebView from the jsbridge library. Its lookup
     * is also the last step before bind builds the object.
     */
    @NonNull
    public final BridgeWebView webView;

    private ActivityVideoRecordBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout bottomLayout, @NonNull TextView complete,
            @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout contentLayout2,
            @NonNull CheckBox controlContent, @NonNull TextView currentTime,
            @NonNull TextView currentTime1, @NonNull TextView eliminate, @NonNull ImageView expand,
            @NonNull LinearLayout failedLayout, @NonNull TextView failedText,
            @NonNull GraphicOverlay graphicOverlayFinder,
            @NonNull GraphicOverlay graphicOverlayFinder1, @NonNull TextView hint,
            @NonNull ImageView hintClear, @NonNull LinearLayout hintLayout,
            @NonNull RelativeLayout idIngLayout, @NonNull CheckBox itemCompleted,
            @NonNull ImageView ivCameraFrame, @NonNull ImageView ivLocal,
            @NonNull ImageView ivRemoteLocal, @NonNull ImageView ivRemoteLocal1,
            @NonNull ImageView ivState, @NonNull LinearLayout leftLayout,
            @NonNull RelativeLayout localLargeLayout, @NonNull TextView localRole,
            @NonNull TextView localRoleFour, @NonNull TextView localRoleOne,
            @NonNull TextView localRoleThree, @NonNull TextView localRoleTwo,
            @NonNull TextView location, @NonNull TextView locationBig, @NonNull ImageView next,
            @NonNull TextView onlineNum, @NonNull TextView onlineNumBig,
            @NonNull Chronometer onlineTime, @NonNull ImageView pause, @NonNull GifImageView play,
            @NonNull RelativeLayout playLayout, @NonNull ImageView preNext,
            @NonNull PreviewView previewViewFinder, @NonNull PreviewView previewViewFinder1,
            @NonNull ProgressIndicator progressIndicator, @NonNull LinearLayout progressLayout,
            @NonNull TextView recTimer, @NonNull ImageView remoteExpand,
            @NonNull ImageView remoteExpand1, @NonNull LinearLayout remoteExpandLayout,
            @NonNull LinearLayout remoteExpandLayout1, @NonNull LinearLayout remoteLayout,
            @NonNull RelativeLayout remoteLayout1, @NonNull RelativeLayout remoteLayout2,
            @NonNull TextView remoteLocation, @NonNull TextView remoteLocation1,
            @NonNull RelativeLayout remoteOneBreak, @NonNull TextView remoteOneRoleFour,
            @NonNull TextView remoteOneRoleOne, @NonNull TextView remoteOneRoleThree,
            @NonNull TextView remoteOneRoleTwo, @NonNull RelativeLayout remoteOneUnmanned,
            @NonNull TextView remoteOnlineNum, @NonNull TextView remoteOnlineNum1,
            @NonNull RelativeLayout remoteTwoBreak, @NonNull TextView remoteTwoRoleFour,
            @NonNull TextView remoteTwoRoleOne, @NonNull TextView remoteTwoRoleThree,
            @NonNull TextView remoteTwoRoleTwo, @NonNull RelativeLayout remoteTwoUnmanned,
            @NonNull TXCloudVideoView remoteVideoView, @NonNull TXCloudVideoView remoteVideoView1,
            @NonNull TXCloudVideoView remoteVideoView2, @NonNull ImageView retry,
            @NonNull ImageView retryAgain, @NonNull RelativeLayout rightLayout,
            @NonNull RecyclerView scoreList, @NonNull ScrollView scoreListLayout,
            @NonNull RelativeLayout settingInfoLlPhoto, @NonNull ImageView signIcon,
            @NonNull ImageView signImage, @NonNull RelativeLayout signLayout,
            @NonNull ImageView signRetry, @NonNull TextView signTag, @NonNull TextView signText,
            @NonNull RelativeLayout signatureMask, @NonNull TextView signingRetrySing,
            @NonNull RelativeLayout signingRetryStatement, @NonNull TextView singHint,
            @NonNull TextView singTv, @NonNull SignView singView,
            @NonNull RelativeLayout singViewLayout, @NonNull TextView statementAuto,
            @NonNull TextView statementComplete, @NonNull TextView statementEliminate,
            @NonNull RelativeLayout statementHint, @NonNull TextView statementHintText,
            @NonNull ImageView statementIcon, @NonNull ImageView statementImage,
            @NonNull LinearLayout statementLayout, @NonNull RelativeLayout statementLayoutView,
            @NonNull RecyclerView statementList, @NonNull RelativeLayout statementListLayout,
            @NonNull TextView statementPrev, @NonNull ImageView statementRetry,
            @NonNull SignView statementSign, @NonNull TextView statementTag,
            @NonNull TextView statementText, @NonNull TextView statementTv,
            @NonNull RelativeLayout statementView, @NonNull WordText statementWord,
            @NonNull TextView statementWrite, @NonNull LinearLayout statementWriteLayout,
            @NonNull ImageView switchCamera, @NonNull LinearLayout textLayout,
            @NonNull HtmlTextView tipsContent, @NonNull TipsScrollView tipsScroll,
            @NonNull TextView titleContent, @NonNull TextView titleType,
            @NonNull TextView titleTypeNum, @NonNull RelativeLayout topLayout,
            @NonNull TextView tvIdCard, @NonNull TextView tvKeyword, @NonNull TextView tvName,
            @NonNull TextView tvProgress, @NonNull TextView tvState, @NonNull TextView tvTips,
            @NonNull TextView tvTitle, @NonNull View vL, @NonNull LinearLayout videoBottomLayout,
            @NonNull RelativeLayout videoRecordTipsLayout, @NonNull ImageView videoView,
            @NonNull LinearLayout voiceLayout, @NonNull RelativeLayout webLayout,
            @NonNull ImageView webRefresh, @NonNull TextView webTitle,
            @NonNull RelativeLayout webTitleLayout, @NonNull BridgeWebView webView) {
        // Plain assignments with no checks and nothing computed, so the binding adds no behaviour
        // beyond holding the references that bind has already validated.
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.complete = complete;
        this.contentLayout = contentLayout;
        this.contentLayout2 = contentLayout2;
        this.controlContent = controlContent;
        this.currentTime = currentTime;
        this.currentTime1 = currentTime1;
        this.eliminate = eliminate;
        this.expand = expand;
        this.failedLayout = failedLayout;
        this.failedText = failedText;
        this.graphicOverlayFinder = graphicOverlayFinder;
        this.graphicOverlayFinder1 = graphicOverlayFinder1;
        this.hint = hint;
        this.hintClear = hintClear;
        this.hintLayout = hintLayout;
        this.idIngLayout = idIngLayout;
        this.itemCompleted = itemCompleted;
        this.ivCameraFrame = ivCameraFrame;
        this.ivLocal = ivLocal;
        this.ivRemoteLocal = ivRemoteLocal;
        this.ivRemoteLocal1 = ivRemoteLocal1;
        this.ivState = ivState;
        this.leftLayout = leftLayout;
        this.localLargeLayout = localLargeLayout;
        this.localRole = localRole;
        this.localRoleFour = localRoleFour;
        this.localRoleOne = localRoleOne;
        this.localRoleThree = localRoleThree;
        this.localRoleTwo = localRoleTwo;
        this.location = location;
        this.locationBig = locationBig;
        this.next = next;
        this.onlineNum = onlineNum;
        this.onlineNumBig = onlineNumBig;
        this.onlineTime = onlineTime;
        this.pause = pause;
        this.play = play;
        this.playLayout = playLayout;
        this.preNext = preNext;
        this.previewViewFinder = previewViewFinder;
        this.previewViewFinder1 = previewViewFinder1;
        this.progressIndicator = progressIndicator;
        this.progressLayout = progressLayout;
        this.recTimer = recTimer;
        this.remoteExpand = remoteExpand;
        this.remoteExpand1 = remoteExpand1;
        this.remoteExpandLayout = remoteExpandLayout;
        this.remoteExpandLayout1 = remoteExpandLayout1;
        this.remoteLayout = remoteLayout;
        this.remoteLayout1 = remoteLayout1;
        this.remoteLayout2 = remoteLayout2;
        this.remoteLocation = remoteLocation;
        this.remoteLocation1 = remoteLocation1;
        this.remoteOneBreak = remoteOneBreak;
        this.remoteOneRoleFour = remoteOneRoleFour;
        this.remoteOneRoleOne = remoteOneRoleOne;
        this.remoteOneRoleThree = remoteOneRoleThree;
        this.remoteOneRoleTwo = remoteOneRoleTwo;
        this.remoteOneUnmanned = remoteOneUnmanned;
        this.remoteOnlineNum = remoteOnlineNum;
        this.remoteOnlineNum1 = remoteOnlineNum1;
        this.remoteTwoBreak = remoteTwoBreak;
        this.remoteTwoRoleFour = remoteTwoRoleFour;
        this.remoteTwoRoleOne = remoteTwoRoleOne;
        this.remoteTwoRoleThree = remoteTwoRoleThree;
        this.remoteTwoRoleTwo = remoteTwoRoleTwo;
        this.remoteTwoUnmanned = remoteTwoUnmanned;
        // The three TXCloudVideoView parameters are adjacent and share a type, so they must keep
        // the same relative order here as in bind's argument list.
        this.remoteVideoView = remoteVideoView;
        this.remoteVideoView1 = remoteVideoView1;
        this.remoteVideoView2 = remoteVideoView2;
        this.retry = retry;
        this.retryAgain = retryAgain;
        this.rightLayout = rightLayout;
        this.scoreList = scoreList;
        this.scoreListLayout = scoreListLayout;
        this.settingInfoLlPhoto = settingInfoLlPhoto;
        this.signIcon = signIcon;
        this.signImage = signImage;
        this.signLayout = signLayout;
        this.signRetry = signRetry;
        this.signTag = signTag;
        this.signText = signText;
        this.signatureMask = signatureMask;
        this.signingRetrySing = signingRetrySing;
        this.signingRetryStatement = signingRetryStatement;
        this.singHint = singHint;
        this.singTv = singTv;
        this.singView = singView;
        this.singViewLayout = singViewLayout;
        this.statementAuto = statementAuto;
        this.statementComplete = statementComplete;
        this.statementEliminate = statementEliminate;
        this.statementHint = statementHint;
        this.statementHintText = statementHintText;
        this.statementIcon = statementIcon;
        this.statementImage = statementImage;
        this.statementLayout = statementLayout;
        this.statementLayoutView = statementLayoutView;
        this.statementList = statementList;
        this.statementListLayout = statementListLayout;
        this.statementPrev = statementPrev;
        this.statementRetry = statementRetry;
        this.statementSign = statementSign;
        this.statementTag = statementTag;
        this.statementText = statementText;
        this.statementTv = statementTv;
        this.statementView = statementView;
        this.statementWord = statementWord;
        this.statementWrite = statementWrite;
        this.statementWriteLayout = statementWriteLayout;
        this.switchCamera = switchCamera;
        this.textLayout = textLayout;
        this.tipsContent = tipsContent;
        this.tipsScroll = tipsScroll;
        this.titleContent = titleContent;
        this.titleType = titleType;
        this.titleTypeNum = titleTypeNum;
        this.topLayout = topLayout;
        this.tvIdCard = tvIdCard;
        this.tvKeyword = tvKeyword;
        this.tvName = tvName;
        this.tvProgress = tvProgress;
        this.tvState = tvState;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
        this.vL = vL;
        this.videoBottomLayout = videoBottomLayout;
        this.videoRecordTipsLayout = videoRecordTipsLayout;
        this.videoView = videoView;
        this.voiceLayout = voiceLayout;
        this.webLayout = webLayout;
        this.webRefresh = webRefresh;
        this.webTitle = webTitle;
        this.webTitleLayout = webTitleLayout;
        this.webView = webView;
    }

    /**
     * Implements ViewBinding.getRoot, narrowing the return type from View to RelativeLayout as
     * Java's covariant returns allow. Callers get the root without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the stored reference, so repeated calls yield the same view that bind received.
        return rootView;
    }

    /**
     * Convenience form for a standalone tree. It delegates with a null parent and attachToParent
     * false, so it never reaches the addView call that needs a parent. With no parent, the
     * inflater cannot build LayoutParams for the root, so the root element's layout_ attributes
     * are not turned into LayoutParams at this point.
     */
    @NonNull
    public static ActivityVideoRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing false together with null is required here, because the three-argument form calls
        // addView on parent whenever attachToParent is true.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_video_record and binds it. When attachToParent is true, parent must be
     * non-null, since addView is called on it directly. When it is false, parent may be null; when
     * present, it only supplies LayoutParams for the root.
     */
    @NonNull
    public static ActivityVideoRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout root itself. With true
        // it would return parent, and bind would then search and cast the wrong view. Attachment,
        // when requested, happens separately below.
        View root = inflater.inflate(R.layout.activity_video_record, parent, false);
        // Attachment is decided by the caller's flag alone. With attachToParent false, the root is
        // returned detached even when a parent was supplied for its LayoutParams.
        if (attachToParent) {
            // Adds the root at the end of parent's children. Because this runs before bind, a
            // missing view still leaves the inflated tree attached to parent when bind throws.
            parent.addView(root);
        }
        // Every path through both inflate methods ends here, so the same lookups, order and
        // exceptions apply to them as to a direct bind call.
        return bind(root);
    }

    /**
     * Binds an already inflated tree by searching rootView and its descendants for each required
     * id in field-name order. The first id not found stops the search and throws
     * NullPointerException naming it. A view found under an id but of the wrong class throws
     * ClassCastException at its assignment, because the generic findViewById result is cast to the
     * local's declared type. rootView itself must be a RelativeLayout, and that is checked only at
     * the end. If ids repeat, findViewById returns the first match of its depth-first search, so
     * later views sharing that id are never bound.
     */
    @NonNull
    public static ActivityVideoRecordBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it still holds the last id tried after a break.
        // Each step writes it just before its lookup, which lets the code after the block name the
        // missing view.
        int id;
        // Labeled block used as a single exit for failures: every break missingId jumps past the
        // block. The block can finish normally only through the return at its end, so reaching the
        // code after it always means a lookup returned null.
        missingId: {
            id = R.id.bottom_layout;
            // findViewById checks rootView itself as well as its descendants, so a root carrying
            // this id would be returned here.
            RelativeLayout bottomLayout = rootView.findViewById(id);
            // A null result is the only failure tested. The same step repeats for every view, so
            // adding a view means adding one such step plus a field, a constructor parameter, an
            // assignment and an argument.
            if (bottomLayout == null) {
                break missingId;
            }

            // From here on, most ids come from com.prinorix.vsrecordevo.R, while some come
            // from this package's R. Whichever class supplies a constant, the id must match a view
            // in the inflated activity_video_record tree, or bind throws.
            id = com.prinorix.vsrecordevo.R.id.complete;
            TextView complete = rootView.findViewById(id);
            // Example: a tree that has bottom_layout but lacks complete gets null here. The break
            // leaves id holding the complete constant, and the thrown message reads Missing
            // required view with ID: followed by the full resource name of complete. If both
            // complete and webView were missing, only complete would be reported, because it is
            // tried first.
            if (complete == null) {
                break missingId;
            }

            id = R.id.content_layout;
            RelativeLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.content_layout2;
            RelativeLayout contentLayout2 = rootView.findViewById(id);
            if (contentLayout2 == null) {
                break missingId;
            }

            // The CheckBox local types this assignment, so a view under control_content of another
            // class fails here with ClassCastException rather than with the missing-id message.
            id = com.prinorix.vsrecordevo.R.id.control_content;
            CheckBox controlContent = rootView.findViewById(id);
            if (controlContent == null) {
                break missingId;
            }

            // The camelCase currentTime id feeds the currentTime field. The snake_case
            // current_time id in the next step feeds currentTime1.
            id = com.prinorix.vsrecordevo.R.id.currentTime;
            TextView currentTime = rootView.findViewById(id);
            if (currentTime == null) {
                break missingId;
            }

            // A distinct id from the one in the previous step, despite the similar name. Pointing
            // both steps at the same constant would bind one view into both fields without error.
            id = com.prinorix.vsrecordevo.R.id.current_time;
            TextView currentTime1 = rootView.findViewById(id);
            if (currentTime1 == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.eliminate;
            TextView eliminate = rootView.findViewById(id);
            if (eliminate == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.expand;
            ImageView expand = rootView.findViewById(id);
            if (expand == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.failed_layout;
            LinearLayout failedLayout = rootView.findViewById(id);
            if (failedLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.failed_text;
            TextView failedText = rootView.findViewById(id);
            if (failedText == null) {
                break missingId;
            }

            // graphicOverlayFinder and graphicOverlay_finder, in the next step, are two ids with
            // two GraphicOverlay views. The unsuffixed field takes the camelCase id.
            id = com.prinorix.vsrecordevo.R.id.graphicOverlayFinder;
            GraphicOverlay graphicOverlayFinder = rootView.findViewById(id);
            if (graphicOverlayFinder == null) {
                break missingId;
            }

            // Fills graphicOverlayFinder1. As with currentTime1, the digit exists only in the
            // field name, not in the id.
            id = com.prinorix.vsrecordevo.R.id.graphicOverlay_finder;
            GraphicOverlay graphicOverlayFinder1 = rootView.findViewById(id);
            if (graphicOverlayFinder1 == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.hint;
            TextView hint = rootView.findViewById(id);
            if (hint == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.hintClear;
            ImageView hintClear = rootView.findViewById(id);
            if (hintClear == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.hintLayout;
            LinearLayout hintLayout = rootView.findViewById(id);
            if (hintLayout == null) {
                break missingId;
            }

            // Fields starting with id are ordered by their full name, so idIngLayout is looked up
            // between hintLayout and itemCompleted.
            id = com.prinorix.vsrecordevo.R.id.id_ing_layout;
            RelativeLayout idIngLayout = rootView.findViewById(id);
            if (idIngLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.itemCompleted;
            CheckBox itemCompleted = rootView.findViewById(id);
            if (itemCompleted == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.iv_camera_frame;
            ImageView ivCameraFrame = rootView.findViewById(id);
            if (ivCameraFrame == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.iv_local;
            ImageView ivLocal = rootView.findViewById(id);
            if (ivLocal == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.iv_remote_local;
            ImageView ivRemoteLocal = rootView.findViewById(id);
            if (ivRemoteLocal == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.iv_remote_local1;
            ImageView ivRemoteLocal1 = rootView.findViewById(id);
            if (ivRemoteLocal1 == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.iv_state;
            ImageView ivState = rootView.findViewById(id);
            if (ivState == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.leftLayout;
            LinearLayout leftLayout = rootView.findViewById(id);
            if (leftLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.localLargeLayout;
            RelativeLayout localLargeLayout = rootView.findViewById(id);
            if (localLargeLayout == null) {
                break missingId;
            }

            // local_role is followed by local_role_four, local_role_one, local_role_three and
            // local_role_two in alphabetical, not numeric, order. The constructor arguments keep
            // that same order.
            id = com.prinorix.vsrecordevo.R.id.local_role;
            TextView localRole = rootView.findViewById(id);
            if (localRole == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.local_role_four;
            TextView localRoleFour = rootView.findViewById(id);
            if (localRoleFour == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.local_role_one;
            TextView localRoleOne = rootView.findViewById(id);
            if (localRoleOne == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.local_role_three;
            TextView localRoleThree = rootView.findViewById(id);
            if (localRoleThree == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.local_role_two;
            TextView localRoleTwo = rootView.findViewById(id);
            if (localRoleTwo == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.location;
            TextView location = rootView.findViewById(id);
            if (location == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.location_big;
            TextView locationBig = rootView.findViewById(id);
            if (locationBig == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.next;
            ImageView next = rootView.findViewById(id);
            if (next == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.online_num;
            TextView onlineNum = rootView.findViewById(id);
            if (onlineNum == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.online_num_big;
            TextView onlineNumBig = rootView.findViewById(id);
            if (onlineNumBig == null) {
                break missingId;
            }

            // The Chronometer local enforces the type of the view under online_time. A plain
            // TextView there would throw ClassCastException at this step.
            id = com.prinorix.vsrecordevo.R.id.online_time;
            Chronometer onlineTime = rootView.findViewById(id);
            if (onlineTime == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.pause;
            ImageView pause = rootView.findViewById(id);
            if (pause == null) {
                break missingId;
            }

            // Requires a GifImageView under the play id, while pause just before it accepts any
            // ImageView.
            id = com.prinorix.vsrecordevo.R.id.play;
            GifImageView play = rootView.findViewById(id);
            if (play == null) {
                break missingId;
            }

            id = R.id.playLayout;
            RelativeLayout playLayout = rootView.findViewById(id);
            if (playLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.preNext;
            ImageView preNext = rootView.findViewById(id);
            if (preNext == null) {
                break missingId;
            }

            // previewViewFinder uses the camelCase id. The previewView_finder lookup in the next
            // step fills previewViewFinder1.
            id = com.prinorix.vsrecordevo.R.id.previewViewFinder;
            PreviewView previewViewFinder = rootView.findViewById(id);
            if (previewViewFinder == null) {
                break missingId;
            }

            // The second PreviewView. Both preview lookups must succeed, so a layout holding only
            // one of them fails bind.
            id = com.prinorix.vsrecordevo.R.id.previewView_finder;
            PreviewView previewViewFinder1 = rootView.findViewById(id);
            if (previewViewFinder1 == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.progress_indicator;
            ProgressIndicator progressIndicator = rootView.findViewById(id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.progress_layout;
            LinearLayout progressLayout = rootView.findViewById(id);
            if (progressLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.rec_timer;
            TextView recTimer = rootView.findViewById(id);
            if (recTimer == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_expand;
            ImageView remoteExpand = rootView.findViewById(id);
            if (remoteExpand == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_expand1;
            ImageView remoteExpand1 = rootView.findViewById(id);
            if (remoteExpand1 == null) {
                break missingId;
            }

            // remote_expand_layout and remote_expand_layout1, in the next step, differ only by the
            // trailing 1 and are both LinearLayout. A typo between them would silently bind the
            // other view.
            id = R.id.remote_expand_layout;
            LinearLayout remoteExpandLayout = rootView.findViewById(id);
            if (remoteExpandLayout == null) {
                break missingId;
            }

            id = R.id.remote_expand_layout1;
            LinearLayout remoteExpandLayout1 = rootView.findViewById(id);
            if (remoteExpandLayout1 == null) {
                break missingId;
            }

            // remoteLayout is checked as a LinearLayout, while the next two steps require
            // RelativeLayout. Changing one of them to the other class in XML fails its own step
            // with ClassCastException.
            id = com.prinorix.vsrecordevo.R.id.remoteLayout;
            LinearLayout remoteLayout = rootView.findViewById(id);
            if (remoteLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remoteLayout1;
            RelativeLayout remoteLayout1 = rootView.findViewById(id);
            if (remoteLayout1 == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remoteLayout2;
            RelativeLayout remoteLayout2 = rootView.findViewById(id);
            if (remoteLayout2 == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_location;
            TextView remoteLocation = rootView.findViewById(id);
            if (remoteLocation == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_location1;
            TextView remoteLocation1 = rootView.findViewById(id);
            if (remoteLocation1 == null) {
                break missingId;
            }

            // The remote_one_* steps run as a block of six, followed later by the same six
            // suffixes under remote_two_*. Copying a step between groups needs both the id and the
            // local renamed.
            id = com.prinorix.vsrecordevo.R.id.remote_one_break;
            RelativeLayout remoteOneBreak = rootView.findViewById(id);
            if (remoteOneBreak == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_one_role_four;
            TextView remoteOneRoleFour = rootView.findViewById(id);
            if (remoteOneRoleFour == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_one_role_one;
            TextView remoteOneRoleOne = rootView.findViewById(id);
            if (remoteOneRoleOne == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_one_role_three;
            TextView remoteOneRoleThree = rootView.findViewById(id);
            if (remoteOneRoleThree == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_one_role_two;
            TextView remoteOneRoleTwo = rootView.findViewById(id);
            if (remoteOneRoleTwo == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_one_unmanned;
            RelativeLayout remoteOneUnmanned = rootView.findViewById(id);
            if (remoteOneUnmanned == null) {
                break missingId;
            }

            // remote_online_num and remote_online_num1 fill remoteOnlineNum and remoteOnlineNum1,
            // so this pair carries its digit in the id as well.
            id = com.prinorix.vsrecordevo.R.id.remote_online_num;
            TextView remoteOnlineNum = rootView.findViewById(id);
            if (remoteOnlineNum == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_online_num1;
            TextView remoteOnlineNum1 = rootView.findViewById(id);
            if (remoteOnlineNum1 == null) {
                break missingId;
            }

            // Start of the remote_two_* block, whose types match the remote_one_* block step for
            // step.
            id = com.prinorix.vsrecordevo.R.id.remote_two_break;
            RelativeLayout remoteTwoBreak = rootView.findViewById(id);
            if (remoteTwoBreak == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_two_role_four;
            TextView remoteTwoRoleFour = rootView.findViewById(id);
            if (remoteTwoRoleFour == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_two_role_one;
            TextView remoteTwoRoleOne = rootView.findViewById(id);
            if (remoteTwoRoleOne == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_two_role_three;
            TextView remoteTwoRoleThree = rootView.findViewById(id);
            if (remoteTwoRoleThree == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_two_role_two;
            TextView remoteTwoRoleTwo = rootView.findViewById(id);
            if (remoteTwoRoleTwo == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_two_unmanned;
            RelativeLayout remoteTwoUnmanned = rootView.findViewById(id);
            if (remoteTwoUnmanned == null) {
                break missingId;
            }

            // The first of three TXCloudVideoView lookups. All three must be present even if a
            // caller uses only some of them.
            id = com.prinorix.vsrecordevo.R.id.remote_video_view;
            TXCloudVideoView remoteVideoView = rootView.findViewById(id);
            if (remoteVideoView == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_video_view1;
            TXCloudVideoView remoteVideoView1 = rootView.findViewById(id);
            if (remoteVideoView1 == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.remote_video_view2;
            TXCloudVideoView remoteVideoView2 = rootView.findViewById(id);
            if (remoteVideoView2 == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.retry;
            ImageView retry = rootView.findViewById(id);
            if (retry == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.retry_again;
            ImageView retryAgain = rootView.findViewById(id);
            if (retryAgain == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.rightLayout;
            RelativeLayout rightLayout = rootView.findViewById(id);
            if (rightLayout == null) {
                break missingId;
            }

            // A RecyclerView under score_list, while the next step requires a ScrollView under
            // score_list_layout. Each is checked against its own local's type.
            id = com.prinorix.vsrecordevo.R.id.score_list;
            RecyclerView scoreList = rootView.findViewById(id);
            if (scoreList == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.score_list_layout;
            ScrollView scoreListLayout = rootView.findViewById(id);
            if (scoreListLayout == null) {
                break missingId;
            }

            // Name order continues from scoreListLayout to settingInfoLlPhoto and then the sign*
            // ids, which keeps the lookup order matching the field order.
            id = R.id.setting_info_ll_photo;
            RelativeLayout settingInfoLlPhoto = rootView.findViewById(id);
            if (settingInfoLlPhoto == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.sign_icon;
            ImageView signIcon = rootView.findViewById(id);
            if (signIcon == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.sign_image;
            ImageView signImage = rootView.findViewById(id);
            if (signImage == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.sign_layout;
            RelativeLayout signLayout = rootView.findViewById(id);
            if (signLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.sign_retry;
            ImageView signRetry = rootView.findViewById(id);
            if (signRetry == null) {
                break missingId;
            }

            id = R.id.sign_tag;
            TextView signTag = rootView.findViewById(id);
            if (signTag == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.sign_text;
            TextView signText = rootView.findViewById(id);
            if (signText == null) {
                break missingId;
            }

            // signTag and signText come before signatureMask because upper-case letters sort
            // before lower-case ones in this ordering.
            id = com.prinorix.vsrecordevo.R.id.signatureMask;
            RelativeLayout signatureMask = rootView.findViewById(id);
            if (signatureMask == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.signingRetry_sing;
            TextView signingRetrySing = rootView.findViewById(id);
            if (signingRetrySing == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.signingRetry_statement;
            RelativeLayout signingRetryStatement = rootView.findViewById(id);
            if (signingRetryStatement == null) {
                break missingId;
            }

            id = R.id.sing_hint;
            TextView singHint = rootView.findViewById(id);
            if (singHint == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.sing_tv;
            TextView singTv = rootView.findViewById(id);
            if (singTv == null) {
                break missingId;
            }

            // Requires a SignView under singView, and statementSign later requires the same class.
            id = com.prinorix.vsrecordevo.R.id.singView;
            SignView singView = rootView.findViewById(id);
            if (singView == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.singViewLayout;
            RelativeLayout singViewLayout = rootView.findViewById(id);
            if (singViewLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_auto;
            TextView statementAuto = rootView.findViewById(id);
            if (statementAuto == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_complete;
            TextView statementComplete = rootView.findViewById(id);
            if (statementComplete == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_eliminate;
            TextView statementEliminate = rootView.findViewById(id);
            if (statementEliminate == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_hint;
            RelativeLayout statementHint = rootView.findViewById(id);
            if (statementHint == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_hint_text;
            TextView statementHintText = rootView.findViewById(id);
            if (statementHintText == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_icon;
            ImageView statementIcon = rootView.findViewById(id);
            if (statementIcon == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_image;
            ImageView statementImage = rootView.findViewById(id);
            if (statementImage == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_layout;
            LinearLayout statementLayout = rootView.findViewById(id);
            if (statementLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_layout_view;
            RelativeLayout statementLayoutView = rootView.findViewById(id);
            if (statementLayoutView == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_list;
            RecyclerView statementList = rootView.findViewById(id);
            if (statementList == null) {
                break missingId;
            }

            // The id name ends in a capital L, and resource names are case-sensitive. The constant
            // must match the XML spelling exactly, or the build fails to resolve it.
            id = R.id.statement_list_Layout;
            RelativeLayout statementListLayout = rootView.findViewById(id);
            if (statementListLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_prev;
            TextView statementPrev = rootView.findViewById(id);
            if (statementPrev == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_retry;
            ImageView statementRetry = rootView.findViewById(id);
            if (statementRetry == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_sign;
            SignView statementSign = rootView.findViewById(id);
            if (statementSign == null) {
                break missingId;
            }

            id = R.id.statement_tag;
            TextView statementTag = rootView.findViewById(id);
            if (statementTag == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_text;
            TextView statementText = rootView.findViewById(id);
            if (statementText == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_tv;
            TextView statementTv = rootView.findViewById(id);
            if (statementTv == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_view;
            RelativeLayout statementView = rootView.findViewById(id);
            if (statementView == null) {
                break missingId;
            }

            // The WordText local means the view under statement_word must be that class or a
            // subclass.
            id = com.prinorix.vsrecordevo.R.id.statement_word;
            WordText statementWord = rootView.findViewById(id);
            if (statementWord == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_write;
            TextView statementWrite = rootView.findViewById(id);
            if (statementWrite == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.statement_write_layout;
            LinearLayout statementWriteLayout = rootView.findViewById(id);
            if (statementWriteLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.switchCamera;
            ImageView switchCamera = rootView.findViewById(id);
            if (switchCamera == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.text_layout;
            LinearLayout textLayout = rootView.findViewById(id);
            if (textLayout == null) {
                break missingId;
            }

            // HtmlTextView is required here and TipsScrollView in the next step. Both narrower
            // types make a plain TextView or ScrollView in the layout fail with
            // ClassCastException.
            id = com.prinorix.vsrecordevo.R.id.tipsContent;
            HtmlTextView tipsContent = rootView.findViewById(id);
            if (tipsContent == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tipsScroll;
            TipsScrollView tipsScroll = rootView.findViewById(id);
            if (tipsScroll == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.titleContent;
            TextView titleContent = rootView.findViewById(id);
            if (titleContent == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.titleType;
            TextView titleType = rootView.findViewById(id);
            if (titleType == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.titleTypeNum;
            TextView titleTypeNum = rootView.findViewById(id);
            if (titleTypeNum == null) {
                break missingId;
            }

            id = R.id.topLayout;
            RelativeLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_id_card;
            TextView tvIdCard = rootView.findViewById(id);
            if (tvIdCard == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_keyword;
            TextView tvKeyword = rootView.findViewById(id);
            if (tvKeyword == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_progress;
            TextView tvProgress = rootView.findViewById(id);
            if (tvProgress == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_state;
            TextView tvState = rootView.findViewById(id);
            if (tvState == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_tips;
            TextView tvTips = rootView.findViewById(id);
            if (tvTips == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The only lookup into a plain View local, so whatever class sits under v_l is
            // accepted. Only its absence can fail this step.
            id = com.prinorix.vsrecordevo.R.id.v_l;
            View vL = rootView.findViewById(id);
            if (vL == null) {
                break missingId;
            }

            id = R.id.video_bottom_layout;
            LinearLayout videoBottomLayout = rootView.findViewById(id);
            if (videoBottomLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.video_record_tips_layout;
            RelativeLayout videoRecordTipsLayout = rootView.findViewById(id);
            if (videoRecordTipsLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.video_view;
            ImageView videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.voice_layout;
            LinearLayout voiceLayout = rootView.findViewById(id);
            if (voiceLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.web_layout;
            RelativeLayout webLayout = rootView.findViewById(id);
            if (webLayout == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.web_refresh;
            ImageView webRefresh = rootView.findViewById(id);
            if (webRefresh == null) {
                break missingId;
            }

            id = com.prinorix.vsrecordevo.R.id.web_title;
            TextView webTitle = rootView.findViewById(id);
            if (webTitle == null) {
                break missingId;
            }

            id = R.id.web_title_layout;
            RelativeLayout webTitleLayout = rootView.findViewById(id);
            if (webTitleLayout == null) {
                break missingId;
            }

            // The last lookup. Past the following check, every local in the block is non-null,
            // which is the precondition the private constructor relies on.
            id = com.prinorix.vsrecordevo.R.id.webView;
            BridgeWebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // The cast runs only after all lookups succeed, so a tree containing every id but with
            // a root of another class fails here with ClassCastException instead of the missing-id
            // message. The arguments must stay in the constructor's parameter order.
            return new ActivityVideoRecordBinding((RelativeLayout) rootView, bottomLayout, complete,
                    contentLayout, contentLayout2, controlContent, currentTime, currentTime1,
                    eliminate, expand, failedLayout, failedText, graphicOverlayFinder,
                    graphicOverlayFinder1, hint, hintClear, hintLayout, idIngLayout, itemCompleted,
                    ivCameraFrame, ivLocal, ivRemoteLocal, ivRemoteLocal1, ivState, leftLayout,
                    localLargeLayout, localRole, localRoleFour, localRoleOne, localRoleThree,
                    localRoleTwo, location, locationBig, next, onlineNum, onlineNumBig, onlineTime,
                    pause, play, playLayout, preNext, previewViewFinder, previewViewFinder1,
                    progressIndicator, progressLayout, recTimer, remoteExpand, remoteExpand1,
                    remoteExpandLayout, remoteExpandLayout1, remoteLayout, remoteLayout1,
                    remoteLayout2, remoteLocation, remoteLocation1, remoteOneBreak,
                    remoteOneRoleFour, remoteOneRoleOne, remoteOneRoleThree, remoteOneRoleTwo,
                    remoteOneUnmanned, remoteOnlineNum, remoteOnlineNum1, remoteTwoBreak,
                    remoteTwoRoleFour, remoteTwoRoleOne, remoteTwoRoleThree, remoteTwoRoleTwo,
                    remoteTwoUnmanned, remoteVideoView, remoteVideoView1, remoteVideoView2, retry,
                    retryAgain, rightLayout, scoreList, scoreListLayout, settingInfoLlPhoto,
                    signIcon, signImage, signLayout, signRetry, signTag, signText, signatureMask,
                    signingRetrySing, signingRetryStatement, singHint, singTv, singView,
                    singViewLayout, statementAuto, statementComplete, statementEliminate,
                    statementHint, statementHintText, statementIcon, statementImage, statementLayout,
                    statementLayoutView, statementList, statementListLayout, statementPrev,
                    statementRetry, statementSign, statementTag, statementText, statementTv,
                    statementView, statementWord, statementWrite, statementWriteLayout, switchCamera,
                    textLayout, tipsContent, tipsScroll, titleContent, titleType, titleTypeNum,
                    topLayout, tvIdCard, tvKeyword, tvName, tvProgress, tvState, tvTips, tvTitle,
                    vL, videoBottomLayout, videoRecordTipsLayout, videoView, voiceLayout, webLayout,
                    webRefresh, webTitle, webTitleLayout, webView);
        }
        // Reached only through a break, with id holding the constant whose lookup returned null.
        // getResourceName turns it into the full resource name. If the resources cannot resolve
        // that id, Resources.NotFoundException is thrown instead of the exception below.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException, not a checked exception, so callers
        // that want to handle a partial layout must catch that type around inflate or bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
