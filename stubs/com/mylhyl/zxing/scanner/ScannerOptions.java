/*
 * Stand-in for com.mylhyl.zxing.scanner.ScannerOptions of the zxing scanner library (not served):
 * the look of the scan frame, built with its Builder. The plain ScannerView stand-in draws no frame,
 * so the Builder takes the values and keeps none.
 */
package com.mylhyl.zxing.scanner;

public class ScannerOptions {

    public enum LaserStyle {
        RES_LINE
    }

    public static class Builder {

        public Builder setFrameSize(int width, int height) {
            return this;
        }

        public Builder setFrameCornerLength(int length) {
            return this;
        }

        public Builder setFrameCornerWidth(int width) {
            return this;
        }

        public Builder setFrameCornerColor(int color) {
            return this;
        }

        public Builder setFrameCornerInside(boolean inside) {
            return this;
        }

        public Builder setLaserStyle(LaserStyle style, int resId) {
            return this;
        }

        public Builder setScanFullScreen(boolean fullScreen) {
            return this;
        }

        public Builder setFrameCornerHide(boolean hide) {
            return this;
        }

        public Builder setTipText(String text) {
            return this;
        }

        public Builder setTipTextSize(int size) {
            return this;
        }

        public Builder setTipTextColor(int color) {
            return this;
        }

        public ScannerOptions build() {
            return new ScannerOptions();
        }
    }
}
