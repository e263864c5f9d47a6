package com.smarteist.autoimageslider;

/** Stand-in for the slider's page transforms (see SliderView: pages slide plainly). */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
