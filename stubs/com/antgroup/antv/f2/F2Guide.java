// Stand-in for AntV F2's guides (com.antgroup.antv.f2): a text guide keeps its settings.
package com.antgroup.antv.f2;

import java.util.HashMap;
import java.util.Map;

public class F2Guide {

    final Map<String, Object> texts = new HashMap<>();

    public F2Guide text(GuideTextConfigBuilder builder) {
        texts.put(String.valueOf(builder.options.get("position")), builder.options);
        return this;
    }

    public static class GuideTextConfigBuilder extends F2Chart.OptionBuilder<GuideTextConfigBuilder> {
        public GuideTextConfigBuilder position(Object position) {
            return setOption("position", position);
        }

        public GuideTextConfigBuilder margin(double[] margin) {
            return setOption("margin", margin);
        }

        public GuideTextConfigBuilder content(String content) {
            return setOption("content", content);
        }

        public GuideTextConfigBuilder textColor(String color) {
            return setOption("textColor", color);
        }
    }
}
