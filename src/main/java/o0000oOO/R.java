package o0000oOO;

public final class R {
    public static final class attr {
        public static final int arcWidth = 2130904178;
        public static final int circleColor = 2130904179;
        public static final int closeShapeType = 2130904184;
        public static final int dotAngle = 2130904185;
        public static final int dotSize = 2130904186;
        public static final int durationTime = 2130904187;
        public static final int inRangeColor = 2130904188;
        public static final int loadingColor = 2130904189;
        public static final int normalColor = 2130904190;
        public static final int progressBgColor = 2130904191;
        public static final int progressColor = 2130904192;
        public static final int progressText = 2130904193;
        public static final int progressTextColor = 2130904194;
        public static final int progressTextSize = 2130904195;
        public static final int progressWidth = 2130904196;
        public static final int radius = 2130904197;
        public static final int zoomSize = 2130904198;
    }

    public static final class drawable {
        public static final int add_normal = 2131165412;
        public static final int add_selected = 2131165413;
        public static final int icon_delete_normal = 2131165454;
        public static final int icon_delete_selected = 2131165455;
    }

    public static final class id {
        public static final int circle = 2131231194;
        public static final int iv_add = 2131231236;
        public static final int iv_delete = 2131231238;
        public static final int oval = 2131231245;
        public static final int rect = 2131231259;
        public static final int tv_add = 2131231285;
        public static final int tv_delete = 2131231292;
    }

    public static final class layout {
        public static final int default_add_layout = 2131427468;
        public static final int default_close_layout = 2131427469;
    }

    public static final class string {
        public static final int add_floating_window = 2131689634;
        public static final int app_name = 2131689500;
        public static final int delete_floating_window = 2131689635;
    }

    public static final class styleable {
        public static final int CircleLoadingView_arcWidth = 0;
        public static final int CircleLoadingView_dotAngle = 1;
        public static final int CircleLoadingView_dotSize = 2;
        public static final int CircleLoadingView_durationTime = 3;
        public static final int CircleLoadingView_loadingColor = 4;
        public static final int[] CircleLoadingView = {R.attr.arcWidth, R.attr.dotAngle, R.attr.dotSize, R.attr.durationTime, R.attr.loadingColor};
        public static final int DefaultCloseView_closeShapeType = 0;
        public static final int DefaultCloseView_inRangeColor = 1;
        public static final int DefaultCloseView_normalColor = 2;
        public static final int DefaultCloseView_zoomSize = 3;
        public static final int[] DefaultCloseView = {R.attr.closeShapeType, R.attr.inRangeColor, R.attr.normalColor, R.attr.zoomSize};
        public static final int TasksCompletedView_circleColor = 0;
        public static final int TasksCompletedView_progressBgColor = 1;
        public static final int TasksCompletedView_progressColor = 2;
        public static final int TasksCompletedView_progressText = 3;
        public static final int TasksCompletedView_progressTextColor = 4;
        public static final int TasksCompletedView_progressTextSize = 5;
        public static final int TasksCompletedView_progressWidth = 6;
        public static final int TasksCompletedView_radius = 7;
        public static final int[] TasksCompletedView = {R.attr.circleColor, R.attr.progressBgColor, R.attr.progressColor, R.attr.progressText, R.attr.progressTextColor, R.attr.progressTextSize, R.attr.progressWidth, R.attr.radius};
    }
}
