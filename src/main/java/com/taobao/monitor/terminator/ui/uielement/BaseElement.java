// Stand-in for the white-page detector's view description (com.taobao.monitor.terminator.ui.uielement):
// "type|id|x,y,width,height|what it shows" for a view.
package com.taobao.monitor.terminator.ui.uielement;

public abstract class BaseElement implements Element {

    private final BaseInfo baseInfo;

    public BaseElement(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public abstract String type();

    public abstract String extend();

    @Override
    public String toElementString() {
        String extend = extend();
        return type() + "|" + baseInfo.typeId + "|" + baseInfo.x + "," + baseInfo.y + "," + baseInfo.width + ","
                + baseInfo.height + (extend == null ? "" : "|" + extend);
    }

    public static class BaseInfo {
        final int x;
        final int y;
        final int width;
        final int height;
        final String typeId;

        public BaseInfo(Builder builder) {
            x = builder.x;
            y = builder.y;
            width = builder.width;
            height = builder.height;
            typeId = builder.typeId;
        }
    }

    public static class Builder {
        private int x;
        private int y;
        private int width;
        private int height;
        private String typeId;

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTypeId(String typeId) {
            this.typeId = typeId;
            return this;
        }
    }
}
