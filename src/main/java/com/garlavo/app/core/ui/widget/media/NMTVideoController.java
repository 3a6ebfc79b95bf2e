/*
 * Extends the shared video controller with localized status texts and audio focus handling. When a
 * video view is bound, its error and loading texts are replaced with strings from the app
 * settings. Once playback is prepared, the controller requests music-stream audio focus and
 * switches media on or off as focus changes. On release it abandons that focus. The listener field
 * links onPrepared to onRelease: it is non-null only between a focus request and its abandonment.
 */
package com.garlavo.app.core.ui.widget.media;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.media.control.VideoView;
import com.garlavo.media.control.impl.CommonVideoController;

public class NMTVideoController extends CommonVideoController
{
    public NMTVideoController(final Context context)
    {
        super(context);
    }

    public NMTVideoController(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NMTVideoController(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindVideoView(final VideoView videoView)
    {
        super.onBindVideoView(videoView);

        // The text builder is reset, given the error and loading strings looked up by key, then
        // committed in one chained call.
        editTexts().reset().setErrorText(AppSettings.Config.Strings.get("nl.player.error"))
               .setLoadingText(AppSettings.Config.Strings.get("nl.player.loading")).commit();
    }

    @Override
    protected void onPrepared()
    {
        super.onPrepared();

        // The listener null check stops repeated onPrepared calls from requesting focus again
        // until onRelease clears the field.
        if (getContext() != null && mOnAudioFocusChangeListener == null)
        {
            mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener()
            {
                @Override
                public void onAudioFocusChange(int focusChange)
                {
                    // Pause playback while another app holds the audio focus.
                    switch (focusChange)
                    {
                        // Focus changes not listed here, such as a transient loss that allows
                        // ducking, fall through the switch and leave the media state unchanged.
                        case AudioManager.AUDIOFOCUS_GAIN:
                            setMediaEnabled(true);
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS:
                            setMediaEnabled(false);
                            break;
                    }
                }
            };

            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // The returned request result is ignored; only the stored listener records that a
            // request was made.
            am.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    protected void onRelease(boolean releaseContext)
    {
        super.onRelease(releaseContext);

        if (getContext() != null && mOnAudioFocusChangeListener != null)
        {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(mOnAudioFocusChangeListener);

            // Clearing the field lets the next onPrepared request focus again.
            mOnAudioFocusChangeListener = null;
        }
    }

    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
}
