/*
 * Carries the seller value WorkbenchFragment uses to switch child pages.
 */
package com.alibaba.mro.my

class IdentityChangeEvent(val seller: String)
