package com.tormeren.home.entity;

/**
 * 视频详情记录, 由 VideoPlayEntity 持有。
 */
public class VideoDetailEntity {
}
