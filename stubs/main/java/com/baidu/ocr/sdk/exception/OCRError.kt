// Stand-in for Baidu OCR's error type.
package com.baidu.ocr.sdk.exception

class OCRError(message: String) : Exception(message)
