package com.taobao.message.chat.component.quoteinput;

/**
 * Model of the quote header: the quote it shows travels in its state, so it holds nothing.
 */
public class QuoteInputModel {
}
