package com.cx.arrlibrary;

public final class R {
    private R() {}
}
