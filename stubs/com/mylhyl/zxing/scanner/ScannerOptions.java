/*
 * 替身: com.mylhyl.zxing.scanner.ScannerOptions, 属 zxing scanner 库 (在此不可得):
 * 扫描框的外观, 用其 Builder 构建。普通的 ScannerView 替身不画扫描框,
 * 故 Builder 接收取值但一概不保留。
 */
package com.mylhyl.zxing.scanner;

public class ScannerOptions {

    public enum LaserStyle {
        RES_LINE
    }

    /**
     * Every setter returns the builder and drops its value, and build gives an empty
     * ScannerOptions; the library's builder keeps each frame, laser and tip setting.
     */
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
