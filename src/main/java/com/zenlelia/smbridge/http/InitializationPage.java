/*
 * Builds a setup page as one HTML string, with its CSS and JavaScript inlined. The page has a
 * display serial ID field and username and password fields for three accounts.
 * printInitializationPage joins a head, holding the font link, printCSS and printJavascript, with
 * the body from printHTML; each helper returns a fresh string, and the only shared state is the
 * static login key. In the browser, body onload runs isFailedLogin to show an error label when the
 * query string has failedLogin=1. The Submit button runs handleSubmit, which replaces each
 * password with a hex digest of username plus password and then posts the form back to the same
 * path.
 */
package com.zenlelia.smbridge.http;

import java.security.SecureRandom;
import java.util.HashMap;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * All members are static, so the page is built without creating an instance.
 */
public class InitializationPage {

    /** The most recently generated key for accessing the initialization page. */
    public static String lastSuppliedLoginKey = "";

    /* Generates a random login key and stores it as the last supplied key */
    private static String generateNewLoginKey() {
        // With start and end both 0 and letters and numbers both true, RandomStringUtils draws 24
        // characters from the ASCII letters and digits using the given SecureRandom. The
        // assignment expression stores the key in lastSuppliedLoginKey and also returns it, so
        // each call replaces the previous key.
        return lastSuppliedLoginKey = RandomStringUtils.random(24, 0, 0, true, true, null, new SecureRandom());
    }

    /* Prints the HTML for the initialization file, containing both the CSS and the javascript */
    public static String printInitializationPage() {
        // Order matters: the head comes before the body, and the head defines the JavaScript
        // functions that the body's onload and onclick attributes call.
        return ("<html>" +
            printHeader() +
            printHTML() +
        "</html>");
    }

    /* Prints the head tags for CSS and javascript */
    private static String printHeader() {
        // The linked stylesheet supplies the 'Open Sans' family that every CSS rule names; if it
        // fails to load, those rules fall back to the generic sans-serif.
        return "<head><link href=\"http://fonts.googleapis.com/css?family=Open+Sans:300italic,400italic,600italic,700italic,400,300,600,700\" rel=\"stylesheet\" type=\"text/css\">\n" +
        printCSS() +
        printJavascript() +
        "<title>Acme Signage Bridge Initialization Page</title></head>";
    }

    /* prints the CSS for this page, shared with the login page */
    static String printCSS() {
        // Joins the rule strings in a fixed order into one style element. Only input and
        // .submitButton select the same element, and there the class selector has the higher
        // specificity.
        return "<style>" +
                cssH1() +
                cssH2() +
                cssLoginBackground() +
                cssLabel() +
                cssInput() +
                cssForm() +
                cssParagraph() +
                cssHidden() +
                submitButton() +
                "</style>";
    }

    /* defines the style for the H1 tag. */
    private static String cssH1() {
        StringBuilder css = new StringBuilder();
        // These rules end with newlines while the other helpers emit none; CSS ignores whitespace
        // between declarations and between rules, so both forms parse the same.
        return css.append("h1{font-family: 'Open Sans', sans-serif;\n")
                .append("color: rgb(119,119,119);\n")
                .append("font-weight: 100;\n")
                .append("font-size: 40px;\n")
                .append("width: 100%;\n")
                .append("text-align: center;}\n").toString();
    }

    private static String cssH2() {
        StringBuilder css = new StringBuilder();
        // Gives section headings the same font, weight and grey as the page title, at a smaller
        // 28px.
        return css.append("h2{")
                .append("font-family: 'Open Sans', sans-serif;")
                .append("color: rgb(119,119,119);")
                .append("font-weight: 100;")
                .append("font-size: 28px;")
                .append("}").toString();
    }

    private static String cssLoginBackground() {
        StringBuilder css = new StringBuilder();
        // Each box is fixed at 600px wide, and margin:auto centres it horizontally only because
        // that explicit width is set.
        return css.append(".loginBackground{")
                .append("background-color: #FEFEFE;")
                .append("padding:2em;")
                .append("margin:auto;")
                .append("border-radius: 5px;")
                .append("border: 2px solid #eee;")
                .append("width: 600px;}").toString();
    }

    private static String cssLabel() {
        StringBuilder css = new StringBuilder();
        // The border colour matches the #FEFEFE box background, so the solid border only adds
        // spacing around each label cell.
        return css.append("label{")
                .append("font-family: 'Open Sans', sans-serif;")
                .append("border-style: solid;")
                .append("border-color: #FEFEFE;")
                .append("display: table-cell;}").toString();
    }

    private static String cssInput() {
        StringBuilder css = new StringBuilder();
        // Inputs get the same table-cell display as labels, so each input sits in the column next
        // to its label.
        return css.append("input{")
                .append("font-family: 'Open Sans', sans-serif;")
                .append("display: table-cell;")
                .append("}").toString();
    }

    private static String cssForm() {
        StringBuilder css = new StringBuilder();
        // With form as display:table, p as table-row and label and input as table-cell, label and
        // input pairs line up in columns.
        return css.append("form{")
                .append("display: table;")
                .append("}").toString();
    }

    private static String cssParagraph() {
        StringBuilder css = new StringBuilder();
        return css.append("p{")
                .append("display: table-row;")
                .append("}").toString();
    }

    private static String cssHidden() {
        StringBuilder css = new StringBuilder();
        // visibility:hidden keeps the element's space in the layout, unlike display:none.
        // lblSubmitResponse starts with this class, and handleSubmit removes it to show the
        // message.
        return css.append(".hidden{")
                .append("visibility:hidden;}").toString();
    }

    private static String submitButton() {
        StringBuilder css = new StringBuilder();
        // Floats the Submit button to the right edge of its container at a fixed 80px width.
        return css.append(".submitButton{")
                .append("font - family: 'Open Sans', sans-serif;")
                .append("width: 80px;")
                .append("float:right;")
                .append("}").toString();
    }

    /* prints the javascript for the header tags */
    private static String printJavascript() {
        StringBuilder js = new StringBuilder();
        // Every function here is a declaration inside one script element, so all are hoisted and
        // can call each other whatever this order is. The element sits in the head, so the
        // functions exist before the body's onload fires.
        return js.append("<script type='text/javascript'>")
                .append(javascriptIsFailedLogin())
                .append(javascriptGetSearchParameters())
                .append(javascriptTransformToAssocArray())
                .append(javascriptEncodeUTF8())
                .append(javascriptEncrypt())
                .append(javascriptHandleSubmit())
                .append("</script>")
                .toString();
    }

    private static String javascriptIsFailedLogin() {
        StringBuilder js = new StringBuilder();
        // Runs from the body's onload. The === comparison is against the string '1', so only an
        // exact failedLogin=1 reveals lblFailedText. For example ?failedLogin=1&x=2 shows it,
        // while ?failedLogin=true or a missing parameter leaves it hidden.
        return js.append("function isFailedLogin(){")
                .append("var params = getSearchParameters();")
                .append("if(params.failedLogin === '1'){")
                .append("document.getElementById('lblFailedText').style.visibility = 'visible';")
                .append("}")
                .append("}")
                .toString();
    }

    private static String javascriptGetSearchParameters() {
        StringBuilder js = new StringBuilder();
        // window.location.search starts with '?' when a query is present, so substr(1) drops it.
        // An empty query gives an empty string, and the function returns an empty object without
        // parsing.
        return js.append("function getSearchParameters() {")
                .append("var prmstr = window.location.search.substr(1);")
                .append("return prmstr != null && prmstr != '' ? transformToAssocArray(prmstr) : {};")
                .append("}")
                .toString();
    }

    private static String javascriptTransformToAssocArray() {
        StringBuilder js = new StringBuilder();
        // Splits on '&' and then '=' with no URL decoding. A later duplicate key overwrites an
        // earlier one, a pair without '=' maps to undefined, and only the text between the first
        // and second '=' is kept, so 'a=1&b=x=y&a=2' gives {a:'2', b:'x'}.
        return js.append("function transformToAssocArray( prmstr ) {")
                .append("var params = {};")
                .append("var prmarr = prmstr.split('&');")
                .append("for ( var i = 0; i < prmarr.length; i++) {")
                .append("var tmparr = prmarr[i].split('=');")
                .append("params[tmparr[0]] = tmparr[1];")
                .append("}")
                .append("return params;")
                .append("}")
                .toString();
    }

    /**
     * Returns the source of a JavaScript function encrypt(str) that calls utf8_encode, so the page
     * must also include javascriptEncodeUTF8. The generated code turns the encoded bytes into
     * 32-bit words and runs each 16-word block through 64 steps in four groups of sixteen. After
     * each block it adds the four state words a, b, c and d back in, and it returns them as a
     * 32-character lowercase hex string. wordToHex prints each word lowest byte first and pads
     * every byte to two digits, so 5 becomes '05' and 171 becomes 'ab'.
     */
    static String javascriptEncrypt() {
        // addUnsigned adds the low 30 bits as plain numbers and restores the top two bits with
        // XOR, which keeps sums of 32-bit words within 32 bits. rotateLeft combines << and >>> for
        // a 32-bit rotation. _FF, _GG, _HH and _II each mix b, c and d through _F, _G, _H or _I,
        // add the message word and the step constant, rotate, and then add b.
        StringBuilder js = new StringBuilder();
        // convertToWordArray packs four bytes per 32-bit word, first byte lowest, then appends a
        // 0x80 byte. It sizes the array to whole 16-word blocks whose last two words hold the
        // length in bits. Length 3 gives temp1 11 and temp2 0, so 16 words. Length 56 gives temp1
        // 64 and temp2 1, so 32 words, because 56 bytes plus the marker and 8 length bytes exceed
        // one 64-byte block. Slots never assigned stay undefined, which the bitwise operators read
        // as 0.
        return js.append("\nfunction encrypt(str) {")
                .append("\nvar xl;")
                .append("\nvar rotateLeft = function(lValue, iShiftBits) {")
                .append("return (lValue << iShiftBits) | (lValue >>> (32 - iShiftBits));")
                .append("};")

                .append("var addUnsigned = function(lX, lY) {")
                .append("var lX4, lY4, lX8, lY8, lResult;")
                .append("lX8 = (lX & 0x80000000);")
                .append("lY8 = (lY & 0x80000000);")
                .append("lX4 = (lX & 0x40000000);")
                .append("lY4 = (lY & 0x40000000);")
                .append("lResult = (lX & 0x3FFFFFFF) + (lY & 0x3FFFFFFF);")
                .append("if (lX4 & lY4) {")
                .append("return (lResult ^ 0x80000000 ^ lX8 ^ lY8);")
                .append("}")
                .append("if (lX4 | lY4) {")
                .append("if (lResult & 0x40000000) {")
                .append("return (lResult ^ 0xC0000000 ^ lX8 ^ lY8);")
                .append("} else {")
                .append("return (lResult ^ 0x40000000 ^ lX8 ^ lY8);")
                .append("}")
                .append("} else {")
                .append("return (lResult ^ lX8 ^ lY8);")
                .append("}")
                .append("};")

                .append("var _F = function(x, y, z) {")
                .append("return (x & y) | ((~x) & z);")
                .append("};")

                .append("var _G = function(x, y, z) {")
                .append("return (x & z) | (y & (~z));")
                .append("};")

                .append("var _H = function(x, y, z) {")
                .append("return (x ^ y ^ z);")
                .append("};")

                .append("var _I = function(x, y, z) {")
                .append("return (y ^ (x | (~z)));")
                .append("};")

                .append("var _FF = function(a, b, c, d, x, s, ac) {")
                .append("a = addUnsigned(a, addUnsigned(addUnsigned(_F(b, c, d), x), ac));")
                .append("return addUnsigned(rotateLeft(a, s), b);")
                .append("};")

                .append("var _GG = function(a, b, c, d, x, s, ac) {")
                .append("a = addUnsigned(a, addUnsigned(addUnsigned(_G(b, c, d), x), ac));")
                .append("return addUnsigned(rotateLeft(a, s), b);")
                .append("};")

                .append("var _HH = function(a, b, c, d, x, s, ac) {")
                .append("a = addUnsigned(a, addUnsigned(addUnsigned(_H(b, c, d), x), ac));")
                .append("return addUnsigned(rotateLeft(a, s), b);")
                .append("};")

                .append("var _II = function(a, b, c, d, x, s, ac) {")
                .append("a = addUnsigned(a, addUnsigned(addUnsigned(_I(b, c, d), x), ac));")
                .append("return addUnsigned(rotateLeft(a, s), b);")
                .append("};")

                .append("var convertToWordArray = function(str) {")
                .append("var lWordCount;")
                .append("var lMessageLength = str.length;")
                .append("var lNumberOfWords_temp1 = lMessageLength + 8;")
                .append("var lNumberOfWords_temp2 = (lNumberOfWords_temp1 - (lNumberOfWords_temp1 % 64)) / 64;")
                .append("var lNumberOfWords = (lNumberOfWords_temp2 + 1) * 16;")
                .append("var lWordArray = new Array(lNumberOfWords - 1);")
                .append("var lBytePosition = 0;")
                .append("var lByteCount = 0;")
                .append("while (lByteCount < lMessageLength) {")
                .append("lWordCount = (lByteCount - (lByteCount % 4)) / 4;")
                .append("lBytePosition = (lByteCount % 4) * 8;")
                .append("lWordArray[lWordCount] = (lWordArray[lWordCount] | (str.charCodeAt(lByteCount) << lBytePosition));")
                .append("lByteCount++;")
                .append("}")
                .append("lWordCount = (lByteCount - (lByteCount % 4)) / 4;")
                .append("lBytePosition = (lByteCount % 4) * 8;")
                .append("lWordArray[lWordCount] = lWordArray[lWordCount] | (0x80 << lBytePosition);")
                .append("lWordArray[lNumberOfWords - 2] = lMessageLength << 3;")
                .append("lWordArray[lNumberOfWords - 1] = lMessageLength >>> 29;")
                .append("return lWordArray;")
                .append("};")

                .append("var wordToHex = function(lValue) {")
                .append("var wordToHexValue = '',")
                .append("wordToHexValue_temp = '',")
                .append("lByte, lCount;")
                .append("for (lCount = 0; lCount <= 3; lCount++) {")
                .append("lByte = (lValue >>> (lCount * 8)) & 255;")
                .append("wordToHexValue_temp = '0' + lByte.toString(16);")
                .append("wordToHexValue = wordToHexValue + wordToHexValue_temp.substr(wordToHexValue_temp.length - 2, 2);")
                .append("}")
                .append("return wordToHexValue;")
                .append("};")

                .append("var x = [],")
                .append("k, AA, BB, CC, DD, a, b, c, d, S11 = 7,")
                .append("S12 = 12,")
                .append("S13 = 17,")
                .append("S14 = 22,")
                .append("S21 = 5,")
                .append("S22 = 9,")
                .append("S23 = 14,")
                .append("S24 = 20,")
                .append("S31 = 4,")
                .append("S32 = 11,")
                .append("S33 = 16,")
                .append("S34 = 23,")
                .append("S41 = 6,")
                .append("S42 = 10,")
                .append("S43 = 15,")
                .append("S44 = 21;")

                .append("str = utf8_encode(str);")
                .append("x = convertToWordArray(str);")
                .append("a = 0x67452301;")
                .append("b = 0xEFCDAB89;")
                .append("c = 0x98BADCFE;")
                .append("d = 0x10325476;")

                .append("xl = x.length;")
                .append("for (k = 0; k < xl; k += 16) {")
                .append("AA = a;")
                .append("BB = b;")
                .append("CC = c;")
                .append("DD = d;")
                .append("a = _FF(a, b, c, d, x[k + 0], S11, 0xD76AA478);")
                .append("d = _FF(d, a, b, c, x[k + 1], S12, 0xE8C7B756);")
                .append("c = _FF(c, d, a, b, x[k + 2], S13, 0x242070DB);")
                .append("b = _FF(b, c, d, a, x[k + 3], S14, 0xC1BDCEEE);")
                .append("a = _FF(a, b, c, d, x[k + 4], S11, 0xF57C0FAF);")
                .append("d = _FF(d, a, b, c, x[k + 5], S12, 0x4787C62A);")
                .append("c = _FF(c, d, a, b, x[k + 6], S13, 0xA8304613);")
                .append("b = _FF(b, c, d, a, x[k + 7], S14, 0xFD469501);")
                .append("a = _FF(a, b, c, d, x[k + 8], S11, 0x698098D8);")
                .append("d = _FF(d, a, b, c, x[k + 9], S12, 0x8B44F7AF);")
                .append("c = _FF(c, d, a, b, x[k + 10], S13, 0xFFFF5BB1);")
                .append("b = _FF(b, c, d, a, x[k + 11], S14, 0x895CD7BE);")
                .append("a = _FF(a, b, c, d, x[k + 12], S11, 0x6B901122);")
                .append("d = _FF(d, a, b, c, x[k + 13], S12, 0xFD987193);")
                .append("c = _FF(c, d, a, b, x[k + 14], S13, 0xA679438E);")
                .append("b = _FF(b, c, d, a, x[k + 15], S14, 0x49B40821);")

                .append("a = _GG(a, b, c, d, x[k + 1], S21, 0xF61E2562);")
                .append("d = _GG(d, a, b, c, x[k + 6], S22, 0xC040B340);")
                .append("c = _GG(c, d, a, b, x[k + 11], S23, 0x265E5A51);")
                .append("b = _GG(b, c, d, a, x[k + 0], S24, 0xE9B6C7AA);")
                .append("a = _GG(a, b, c, d, x[k + 5], S21, 0xD62F105D);")
                .append("d = _GG(d, a, b, c, x[k + 10], S22, 0x2441453);")
                .append("c = _GG(c, d, a, b, x[k + 15], S23, 0xD8A1E681);")
                .append("b = _GG(b, c, d, a, x[k + 4], S24, 0xE7D3FBC8);")
                .append("a = _GG(a, b, c, d, x[k + 9], S21, 0x21E1CDE6);")
                .append("d = _GG(d, a, b, c, x[k + 14], S22, 0xC33707D6);")
                .append("c = _GG(c, d, a, b, x[k + 3], S23, 0xF4D50D87);")
                .append("b = _GG(b, c, d, a, x[k + 8], S24, 0x455A14ED);")
                .append("a = _GG(a, b, c, d, x[k + 13], S21, 0xA9E3E905);")
                .append("d = _GG(d, a, b, c, x[k + 2], S22, 0xFCEFA3F8);")
                .append("c = _GG(c, d, a, b, x[k + 7], S23, 0x676F02D9);")
                .append("b = _GG(b, c, d, a, x[k + 12], S24, 0x8D2A4C8A);")

                .append("a = _HH(a, b, c, d, x[k + 5], S31, 0xFFFA3942);")
                .append("d = _HH(d, a, b, c, x[k + 8], S32, 0x8771F681);")
                .append("c = _HH(c, d, a, b, x[k + 11], S33, 0x6D9D6122);")
                .append("b = _HH(b, c, d, a, x[k + 14], S34, 0xFDE5380C);")
                .append("a = _HH(a, b, c, d, x[k + 1], S31, 0xA4BEEA44);")
                .append("d = _HH(d, a, b, c, x[k + 4], S32, 0x4BDECFA9);")
                .append("c = _HH(c, d, a, b, x[k + 7], S33, 0xF6BB4B60);")
                .append("b = _HH(b, c, d, a, x[k + 10], S34, 0xBEBFBC70);")
                .append("a = _HH(a, b, c, d, x[k + 13], S31, 0x289B7EC6);")
                .append("d = _HH(d, a, b, c, x[k + 0], S32, 0xEAA127FA);")
                .append("c = _HH(c, d, a, b, x[k + 3], S33, 0xD4EF3085);")
                .append("b = _HH(b, c, d, a, x[k + 6], S34, 0x4881D05);")
                .append("a = _HH(a, b, c, d, x[k + 9], S31, 0xD9D4D039);")
                .append("d = _HH(d, a, b, c, x[k + 12], S32, 0xE6DB99E5);")
                .append("c = _HH(c, d, a, b, x[k + 15], S33, 0x1FA27CF8);")
                .append("b = _HH(b, c, d, a, x[k + 2], S34, 0xC4AC5665);")

                .append("a = _II(a, b, c, d, x[k + 0], S41, 0xF4292244);")
                .append("d = _II(d, a, b, c, x[k + 7], S42, 0x432AFF97);")
                .append("c = _II(c, d, a, b, x[k + 14], S43, 0xAB9423A7);")
                .append("b = _II(b, c, d, a, x[k + 5], S44, 0xFC93A039);")
                .append("a = _II(a, b, c, d, x[k + 12], S41, 0x655B59C3);")
                .append("d = _II(d, a, b, c, x[k + 3], S42, 0x8F0CCC92);")
                .append("c = _II(c, d, a, b, x[k + 10], S43, 0xFFEFF47D);")
                .append("b = _II(b, c, d, a, x[k + 1], S44, 0x85845DD1);")
                .append("a = _II(a, b, c, d, x[k + 8], S41, 0x6FA87E4F);")
                .append("d = _II(d, a, b, c, x[k + 15], S42, 0xFE2CE6E0);")
                .append("c = _II(c, d, a, b, x[k + 6], S43, 0xA3014314);")
                .append("b = _II(b, c, d, a, x[k + 13], S44, 0x4E0811A1);")
                .append("a = _II(a, b, c, d, x[k + 4], S41, 0xF7537E82);")
                .append("d = _II(d, a, b, c, x[k + 11], S42, 0xBD3AF235);")
                .append("c = _II(c, d, a, b, x[k + 2], S43, 0x2AD7D2BB);")
                .append("b = _II(b, c, d, a, x[k + 9], S44, 0xEB86D391);")

                .append("a = addUnsigned(a, AA);")
                .append("b = addUnsigned(b, BB);")
                .append("c = addUnsigned(c, CC);")
                .append("d = addUnsigned(d, DD);")
                .append("}")
                .append("var temp = wordToHex(a) + wordToHex(b) + wordToHex(c) + wordToHex(d);")
                .append("return temp.toLowerCase();")
                .append("}")
                .toString();
    }

    /**
     * Returns JavaScript source only; the encoding itself runs in the browser whenever encrypt
     * calls utf8_encode.
     */
    static String javascriptEncodeUTF8() {
        // A surrogate pair is combined into one code point and emitted as four bytes. A trail
        // surrogate with no lead before it, or a lead not followed by a trail, throws a
        // RangeError. A lead at the very end of the string also throws, because charCodeAt past
        // the end gives NaN and the trail check fails.
        StringBuilder js = new StringBuilder();
        // Produces a string holding one UTF-8 byte per character, which is what encrypt's byte
        // packing expects; null or undefined gives ''. ASCII characters are not copied one by one.
        // Instead start and end mark the pending ASCII run, which is flushed with slice before
        // each multi-byte sequence and once after the loop. For example 'é' (233) becomes the
        // characters 195 and 169, from (233>>6)|192 and (233&63)|128.
        return js.append("function utf8_encode(argString) {")
                .append("if (argString === null || typeof argString === 'undefined') {")
                .append("return '';")
                .append("}")
                .append("var string = (argString + '');")
                .append("var utftext = '',")
                .append("start, end, stringl = 0;")
                .append("start = end = 0;")
                .append("stringl = string.length;")
                .append("for (var n = 0; n < stringl; n++) {")
                .append("var c1 = string.charCodeAt(n);")
                .append("var enc = null;")
                .append("if (c1 < 128) {")
                .append("end++;")
                .append("} else if (c1 > 127 && c1 < 2048) {")
                .append("enc = String.fromCharCode(")
                .append("(c1 >> 6) | 192, (c1 & 63) | 128")
                .append(");")
                .append("} else if ((c1 & 0xF800) != 0xD800) {")
                .append("enc = String.fromCharCode(")
                .append("(c1 >> 12) | 224, ((c1 >> 6) & 63) | 128, (c1 & 63) | 128")
                .append(");")
                .append("} else {")
                .append("if ((c1 & 0xFC00) != 0xD800) {")
                .append("throw new RangeError('Unmatched trail surrogate at ' + n);")
                .append("}")
                .append("var c2 = string.charCodeAt(++n);")
                .append("if ((c2 & 0xFC00) != 0xDC00) {")
                .append("throw new RangeError('Unmatched lead surrogate at ' + (n - 1));")
                .append("}")
                .append("c1 = ((c1 & 0x3FF) << 10) + (c2 & 0x3FF) + 0x10000;")
                .append("enc = String.fromCharCode(")
                .append("(c1 >> 18) | 240, ((c1 >> 12) & 63) | 128, ((c1 >> 6) & 63) | 128, (c1 & 63) | 128")
                .append(");")
                .append("}")
                .append("if (enc !== null) {")
                .append("if (end > start) {")
                .append("utftext += string.slice(start, end);")
                .append("}")
                .append("utftext += enc;")
                .append("start = end = n + 1;")
                .append("}")
                .append("}")
                .append("if (end > start) {")
                .append("utftext += string.slice(start, stringl);")
                .append("}")
                .append("return utftext;")
                .append("}")
                .toString();
    }

    private static String javascriptHandleSubmit() {
        StringBuilder js = new StringBuilder();
        // Each digest is taken over the username followed directly by the password, so all digests
        // must be computed before the password fields are blanked. After blanking, the posted
        // password values are empty, and the form carries usernames, digests, the serial ID and
        // sendType. The Submit button is type='button', so this submit() call is what sends the
        // form. Clearing className afterwards removes the 'hidden' class from the completion
        // label.
        return js.append("function handleSubmit(){")
                .append("document.getElementById('user3hash').value=encrypt(document.getElementById('user3username').value + document.getElementById('user3password').value);")
                .append("document.getElementById('user2hash').value=encrypt(document.getElementById('user2username').value + document.getElementById('user2password').value);")
                .append("document.getElementById('user1hash').value=encrypt(document.getElementById('user1username').value + document.getElementById('user1password').value);")
                .append("document.getElementById('user3password').value = '';")
                .append("document.getElementById('user2password').value = '';")
                .append("document.getElementById('user1password').value = '';")
                .append("document.getElementById('dataForm').submit();")
                .append("document.getElementById('lblSubmitResponse').className = '';")
                .append("};")
                .toString();
    }

    /* prints the HTML in the body tags */
    private static String printHTML() {
        // lblFailedText starts hidden through an inline style that isFailedLogin overrides, while
        // lblSubmitResponse starts hidden through the hidden class that handleSubmit clears.
        StringBuilder html = new StringBuilder();
        // The form posts to '?', which is the current path with an empty query. It sends
        // sendType=init together with displayserialid and the username, password and hash fields
        // for users 1 to 3. Element ids here must match the ids the JavaScript looks up: dataForm,
        // lblFailedText, lblSubmitResponse and the user fields.
        return html.append("<title>Acme Signage Initialization</title>\n")
                .append("<body onload='isFailedLogin()'>")

                /* header */
                .append("<div><h1>Acme Signage Bridge Initialization Page</h1></div>")

                     /* Display */
                    .append("<div class='loginBackground'>")
                    .append("<h2>Display Settings</h2>")
                    .append("<form id='dataForm' action='?' method='POST'>")
                    .append("<div><label>DisplaySerialID:</label><input type='text' id='displayserialid' name='displayserialid'/></div>")
                    .append("</div>")

                    /* Login Credentials */
                .append("<div class='loginBackground'>")
                .append("<h2>Account Settings</h2>")
                .append("<div><label>Admin Username</label><input type='text' id='user3username' name='user3username'/></div>")
                .append("<div><label>Admin Password</label><input type='password' id='user3password' name='user3password'/></div>")
                .append("<input type='hidden' id='user3hash' name='user3hash'/>")
                .append("<div><label>Read/Write Username</label><input type='text' id='user2username' name='user2username'/></div>")
                .append("<div><label>Read/Write Password</label><input type='password' id='user2password' name='user2password'/></div>")
                .append("<input type='hidden' id='user2hash' name='user2hash'/>")
                .append("<div><label>Read Only Username</label><input type='text' id='user1username' name='user1username'/></div>")
                .append("<div><label>Read Only Password</label><input type='password' id='user1password' name='user1password'/></div>")
                .append("<input type='hidden' id='user1hash' name='user1hash'/>")
                .append("<input type='hidden' name='sendType' value='init'></input>")

                .append("<div><label id='lblResponse'></label></div>")
                .append("<div id='lblFailedText' style='visibility: hidden;'>")
                    .append("<label style='color:red; font-size: 11px;'>Invalid Data</label>")
                .append("</div>")
                .append("<div><label id='lblSubmitResponse' class='hidden'>Display and Account Information Updated.  Initialization Complete</label></div>")
                .append("<div><input class='submitButton' type='button' onclick='handleSubmit()' value='Submit'/></div>")
                .append("</form>")
                .append("</div>")
                .append("</body>")
                .toString();
    }


    public static void parseParams(HashMap m_params) {
    }
}
