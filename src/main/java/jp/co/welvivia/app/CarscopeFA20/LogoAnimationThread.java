/*
 * Plays the splash logo animation on its own thread, passing one drawable id at a time to
 * LogoAnimator.drawLogo. Frames 0 to 20 show the numbered logo images. Frames 21 to 29 hold a
 * final image chosen by isProtocolAvailable, and frame 29 clears the animator's shared running
 * flag, which ends the loop. The animator's stopAnimation can end the loop earlier by clearing the
 * same flag.
 */
package jp.co.welvivia.app.CarscopeFA20;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class LogoAnimationThread extends Thread {
    final LogoAnimator animator;
    /**
     * Index of the next frame to show. It advances only when drawLogo reports the frame as shown,
     * so while no surface exists the same frame is tried again.
     */
    int frameIndex = 0;
    /**
     * Time the last frame was accepted. Starting at 0 makes the first frame due at once.
     */
    long lastFrameTime = 0;

    private LogoAnimationThread(LogoAnimator logoAnimator) {
        this.animator = logoAnimator;
    }

    LogoAnimationThread(LogoAnimator logoAnimator, byte flag) {
        this(logoAnimator);
    }

    public final void run() {
        while (this.animator.running) {
            long currentTime = System.currentTimeMillis();
            // A new frame is due only when more than 100 ms have passed since the last accepted
            // one. So the 30 frames span just over 2.9 s from first to last, and the loop keeps
            // polling without sleeping while no frame is due.
            if (currentTime - this.lastFrameTime > 100) {
                int resourceId = 0;
                switch (this.frameIndex) {
                    case 0:
                        resourceId = R.drawable.carscope_logo_00000;
                        break;
                    case 1:
                        resourceId = R.drawable.carscope_logo_00001;
                        break;
                    case 2:
                        resourceId = R.drawable.carscope_logo_00002;
                        break;
                    case 3:
                        resourceId = R.drawable.carscope_logo_00003;
                        break;
                    case 4:
                        resourceId = R.drawable.carscope_logo_00004;
                        break;
                    case 5:
                        resourceId = R.drawable.carscope_logo_00005;
                        break;
                    case 6:
                        resourceId = R.drawable.carscope_logo_00006;
                        break;
                    case 7:
                        resourceId = R.drawable.carscope_logo_00007;
                        break;
                    case 8:
                        resourceId = R.drawable.carscope_logo_00008;
                        break;
                    case 9:
                        resourceId = R.drawable.carscope_logo_00009;
                        break;
                    case 10:
                        resourceId = R.drawable.carscope_logo_00010;
                        break;
                    case 11:
                        resourceId = R.drawable.carscope_logo_00011;
                        break;
                    case 12:
                        resourceId = R.drawable.carscope_logo_00012;
                        break;
                    case 13:
                        resourceId = R.drawable.carscope_logo_00013;
                        break;
                    case 14:
                        resourceId = R.drawable.carscope_logo_00014;
                        break;
                    case 15:
                        resourceId = R.drawable.carscope_logo_00015;
                        break;
                    case 16:
                        resourceId = R.drawable.carscope_logo_00016;
                        break;
                    case 17:
                        resourceId = R.drawable.carscope_logo_00017;
                        break;
                    case 18:
                        resourceId = R.drawable.carscope_logo_00018;
                        break;
                    case 19:
                        resourceId = R.drawable.carscope_logo_00019;
                        break;
                    case 20:
                        resourceId = R.drawable.carscope_logo_00020;
                        break;
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                        // The hold image is read from preferences on every frame, so a change
                        // during the hold switches the final image.
                        if (AppPreferences.getInstance().isProtocolAvailable()) {
                            resourceId = R.drawable.carscope_logo_00020;
                        } else {
                            resourceId = R.drawable.carscope_logo_fa20;
                        }
                        break;
                    // Frame 29 draws the final image once more and clears running before drawing,
                    // so the loop ends after this pass even if drawLogo refuses the frame.
                    case 29:
                        if (AppPreferences.getInstance().isProtocolAvailable()) {
                            resourceId = R.drawable.carscope_logo_00020;
                        } else {
                            resourceId = R.drawable.carscope_logo_fa20;
                        }
                        this.animator.running = false;
                        break;
                }
                // A refused frame leaves lastFrameTime and frameIndex unchanged, so the very next
                // pass tries the same frame again.
                if (this.animator.drawLogo(resourceId)) {
                    this.lastFrameTime = currentTime;
                    this.frameIndex++;
                }
                // The 10 ms pause follows only a frame attempt. An interrupt is logged, and the
                // loop continues as long as running stays set.
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
