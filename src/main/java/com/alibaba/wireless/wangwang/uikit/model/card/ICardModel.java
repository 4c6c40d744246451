package com.alibaba.wireless.wangwang.uikit.model.card;

/**
 * A business card that can be sent into a chat; the card factories tell the kinds apart by type.
 */
public interface ICardModel {
}
