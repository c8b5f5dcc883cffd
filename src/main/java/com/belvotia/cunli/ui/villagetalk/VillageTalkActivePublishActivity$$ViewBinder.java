/*
 * Connects the publish screen's view fields to its inflated layout: bind looks up each layout id
 * in the given source and stores the found view, cast to the field's type, on the target activity,
 * and unbind clears those same fields. ButterKnife.bind in the activity's onCreate runs bind after
 * setContentView, and ButterKnife.unbind in onDestroy runs unbind, so the fields hold views only
 * between those two calls.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.view.View;

import butterknife.ButterKnife;

import com.belvotia.cunli.R;

/**
 * Typed on the activity subclass so one binder serves the activity and any subclass of it.
 */
public class VillageTalkActivePublishActivity$$ViewBinder<T extends VillageTalkActivePublishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field; the quoted field name only appears in that failure message. The cast step converts
   * the found view to the declared field type, such as AudioRecordButton for recordButton.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recordButton, "field 'mRecordButton'");
    target.mRecordButton = finder.castView(view, R.id.recordButton, "field 'mRecordButton'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.iv_remove, "field 'ivRemove'");
    target.ivRemove = finder.castView(view, R.id.iv_remove, "field 'ivRemove'");
    view = finder.findRequiredView(source, R.id.iv_mic, "field 'ivMic'");
    target.ivMic = finder.castView(view, R.id.iv_mic, "field 'ivMic'");
    view = finder.findRequiredView(source, R.id.rll_where, "field 'mRllWhere'");
    target.mRllWhere = finder.castView(view, R.id.rll_where, "field 'mRllWhere'");
    view = finder.findRequiredView(source, R.id.iv_photo_album, "field 'mIvPhotoAlbum'");
    target.mIvPhotoAlbum = finder.castView(view, R.id.iv_photo_album, "field 'mIvPhotoAlbum'");
    view = finder.findRequiredView(source, R.id.iv_do_photos, "field 'mIvDoPhotos'");
    target.mIvDoPhotos = finder.castView(view, R.id.iv_do_photos, "field 'mIvDoPhotos'");
    view = finder.findRequiredView(source, R.id.iv_recoder_voice_stop, "field 'mIvRecoderVoiceStop'");
    target.mIvRecoderVoiceStop = finder.castView(view, R.id.iv_recoder_voice_stop, "field 'mIvRecoderVoiceStop'");
    view = finder.findRequiredView(source, R.id.iv_voice_wave, "field 'mIvVoiceWave'");
    target.mIvVoiceWave = finder.castView(view, R.id.iv_voice_wave, "field 'mIvVoiceWave'");
    view = finder.findRequiredView(source, R.id.lly_bottom, "field 'mLlyBottom'");
    target.mLlyBottom = finder.castView(view, R.id.lly_bottom, "field 'mLlyBottom'");
    view = finder.findRequiredView(source, R.id.fly_layout, "field 'mFlyLayout'");
    target.mFlyLayout = finder.castView(view, R.id.fly_layout, "field 'mFlyLayout'");
    view = finder.findRequiredView(source, R.id.lly_all_layout, "field 'mLlyAllLayout'");
    target.mLlyAllLayout = finder.castView(view, R.id.lly_all_layout, "field 'mLlyAllLayout'");
    // mMyWhereView is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.my_where_view, "field 'mMyWhereView'");
    target.mMyWhereView = view;
    view = finder.findRequiredView(source, R.id.img_my_where_location, "field 'mImgMyWhereLocation'");
    target.mImgMyWhereLocation = finder.castView(view, R.id.img_my_where_location, "field 'mImgMyWhereLocation'");
    view = finder.findRequiredView(source, R.id.img_where, "field 'img_where'");
    target.img_where = finder.castView(view, R.id.img_where, "field 'img_where'");
  }

  /**
   * Clears all fifteen fields set in bind, so the activity holds no views after unbinding and any
   * later access sees null.
   */
  @Override public void unbind(T target) {
    target.mRecordButton = null;
    target.tvTime = null;
    target.ivRemove = null;
    target.ivMic = null;
    target.mRllWhere = null;
    target.mIvPhotoAlbum = null;
    target.mIvDoPhotos = null;
    target.mIvRecoderVoiceStop = null;
    target.mIvVoiceWave = null;
    target.mLlyBottom = null;
    target.mFlyLayout = null;
    target.mLlyAllLayout = null;
    target.mMyWhereView = null;
    target.mImgMyWhereLocation = null;
    target.img_where = null;
  }
}
