/*
 * Stand-in for com.mylhyl.zxing.scanner.ScannerOptions of the zxing scanner library (not served):
 * the look of the scan frame, built with its Builder. The plain ScannerView stand-in draws no frame,
 * so the values are only kept.
 */
package com.mylhyl.zxing.scanner;

public class ScannerOptions {

    public enum LaserStyle {
        RES_LINE
    }

    private int frameWidth, frameHeight, frameCornerLength, frameCornerWidth, frameCornerColor;
    private boolean frameCornerInside, scanFullScreen, frameCornerHide;
    private LaserStyle laserStyle;
    private int laserRes, tipTextSize, tipTextColor;
    private String tipText;

    public static class Builder {

        private final ScannerOptions options = new ScannerOptions();

        public Builder setFrameSize(int width, int height) {
            options.frameWidth = width;
            options.frameHeight = height;
            return this;
        }

        public Builder setFrameCornerLength(int length) {
            options.frameCornerLength = length;
            return this;
        }

        public Builder setFrameCornerWidth(int width) {
            options.frameCornerWidth = width;
            return this;
        }

        public Builder setFrameCornerColor(int color) {
            options.frameCornerColor = color;
            return this;
        }

        public Builder setFrameCornerInside(boolean inside) {
            options.frameCornerInside = inside;
            return this;
        }

        public Builder setLaserStyle(LaserStyle style, int resId) {
            options.laserStyle = style;
            options.laserRes = resId;
            return this;
        }

        public Builder setScanFullScreen(boolean fullScreen) {
            options.scanFullScreen = fullScreen;
            return this;
        }

        public Builder setFrameCornerHide(boolean hide) {
            options.frameCornerHide = hide;
            return this;
        }

        public Builder setTipText(String text) {
            options.tipText = text;
            return this;
        }

        public Builder setTipTextSize(int size) {
            options.tipTextSize = size;
            return this;
        }

        public Builder setTipTextColor(int color) {
            options.tipTextColor = color;
            return this;
        }

        public ScannerOptions build() {
            return options;
        }
    }
}
