package com.bradedex.track.data;

/*** 用户评价类别*/
public enum FaqEvaluation {
    /*** 有用*/
    USEFUL,
    /*** 无用*/
    USELESS,
}
