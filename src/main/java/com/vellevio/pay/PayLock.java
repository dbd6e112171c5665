package com.vellevio.pay;

/** The lock the SDK's singletons are made under. */
public final class PayLock {
}
