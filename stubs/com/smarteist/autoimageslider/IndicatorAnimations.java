package com.smarteist.autoimageslider;

/** Stand-in for the slider's indicator animations (see SliderView: no indicator is drawn). */
public enum IndicatorAnimations {
    WORM
}
