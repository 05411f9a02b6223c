// Stand-in for the Tencent SDK's UI error.
package com.tencent.tauth;

public class UiError {
}
