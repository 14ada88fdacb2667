// Stand-in for the QR scanner library's ErrorCorrectionLevel. zxing reads an encoder hint by its
// name, so H here selects zxing's level H (about 30% of the code can be restored).
package com.jwetherell.quick_response_code.qrcode.decoder;

public enum ErrorCorrectionLevel {
    H
}
