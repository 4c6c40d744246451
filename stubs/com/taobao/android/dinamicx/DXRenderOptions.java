// Stand-in for com.taobao.android.dinamicx.DXRenderOptions (DinamicX renderer, not served): the specs
// and user context of one render.
package com.taobao.android.dinamicx;

public class DXRenderOptions {

    final int widthSpec;
    final int heightSpec;
    final Object objectUserContext;

    private DXRenderOptions(Builder builder) {
        widthSpec = builder.widthSpec;
        heightSpec = builder.heightSpec;
        objectUserContext = builder.objectUserContext;
    }

    public static class Builder {
        private int widthSpec;
        private int heightSpec;
        private Object objectUserContext;

        public Builder withWidthSpec(int widthSpec) {
            this.widthSpec = widthSpec;
            return this;
        }

        public Builder withHeightSpec(int heightSpec) {
            this.heightSpec = heightSpec;
            return this;
        }

        public Builder withObjectUserContext(Object objectUserContext) {
            this.objectUserContext = objectUserContext;
            return this;
        }

        public DXRenderOptions build() {
            return new DXRenderOptions(this);
        }
    }
}
