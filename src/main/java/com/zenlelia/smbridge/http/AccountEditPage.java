/*
 * Builds a self-contained HTML account-settings page as one string. printAccountEditPage joins a
 * head (web-font link, a style block from the css* helpers and a script block from the javascript*
 * helpers) with the body from printHTML. In the browser, three checkboxes each enable a
 * username/password pair, and checkIfSubmitButtonEnabled turns Submit on once a checked pair is
 * complete. handleSubmit then hashes username plus password for each checked pair into hidden
 * fields and posts the form back to the page's own URL. The only server-side state is the static
 * lastSuppliedLoginKey, which generateNewLoginKey overwrites on each call.
 */
package com.zenlelia.smbridge.http;

import java.security.SecureRandom;
import java.util.HashMap;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * Holds only static members, so there is no instance to create. The page string depends on no
 * field, and the markup calls its script functions by name from onload, onchange, oninput and
 * onclick attributes, so a renamed JavaScript function must be renamed in printHTML too.
 */
public class AccountEditPage {
    /**
     * Shared by every caller in the JVM and replaced on each generateNewLoginKey call, so it holds
     * only the most recent key; it stays empty until the first call, and nothing here synchronizes
     * access from several threads.
     */
    public static String lastSuppliedLoginKey = "";
    
    /**
     * Asks RandomStringUtils for 24 characters with letters and digits enabled and start/end of 0,
     * which lets the library choose its default character range, drawn from a fresh SecureRandom.
     * The value is stored in lastSuppliedLoginKey before it is returned, so a later read of the
     * field sees the same key the caller got.
     */
    private static String generateNewLoginKey(){
        lastSuppliedLoginKey = RandomStringUtils.random(24, 0, 0, true, true, null, new SecureRandom());
        return lastSuppliedLoginKey;
    }
    
    public static void parseParams(HashMap map){
       
    }
    
    /**
     * Rebuilds the whole document on each call by string concatenation; since no input or state
     * feeds it, every call returns the same text. The head must come before the body so the script
     * functions exist when the body's event attributes fire.
     */
    public static String printAccountEditPage(){
        return "<html>" + printHeader() + printHTML() + "</html>";
    }
    
    /**
     * The style and script blocks sit in the head, so every function is defined before the body is
     * parsed and before body onload calls isFailedLogin. The font link precedes the styles that
     * name 'Open Sans'.
     */
    private static String printHeader(){
      return "<head>" +
                "<link href=\"http://fonts.googleapis.com/css?family=Open+Sans:300italic,400italic,600italic,700italic,400,300,600,700\" rel=\"stylesheet\" type=\"text/css\">\n" +
                printCSS() + 
                printJavascript() + 
              "<title>Spectacular Media Bridge Edit Users</title>" +
              "</head>";
    }
    
    /**
     * Joins the rule sets in a fixed order; when two rules of equal specificity set the same
     * property on one element, the later one in this list wins.
     */
    private static String printCSS(){
        return "<style>" +
                    cssCheckbox() +
                    cssH1() +
                    cssH2() +
                    cssLoginBackground() +
                    cssLabel() + 
                    cssInput() +
                    cssForm() +
                    cssParagraph() +
                    cssHidden() + 
                    cssSubmitButton() + 
                    cssSelectionContainer() + 
                    cssWhiteButton() + 
               "</style>";
    }
    
    /**
     * Gives the 'Open Sans' font to the spans with class checkbox, which label the three group
     * checkboxes and also wrap the Submit and Back button captions.
     */
    private static String cssCheckbox(){
        return ".checkbox{" +
                    "font-family: 'Open Sans', sans-serif;\n" + 
                 "}";
    }
    
    
    private static String cssH1(){
       return "h1{" +
                "font-family: 'Open Sans', sans-serif;\n" + 
                "color: rgb(119,119,119);\n" + 
                "font-weight: 100;\n" + 
                "font-size: 40px;\n" + 
                "width: 100%;\n" +
                "text-align: center;" +
              "}\n";  
    }
    
    /**
     * Styles the single 'Account Settings' heading at the top of the settings box.
     */
    private static String cssH2(){
        return "h2{" +
                    "font-family: 'Open Sans', sans-serif;" +
                    "color: rgb(119,119,119);" + 
                    "font-weight: 100;" + 
                    "font-size: 28px;" + 
               "}" ;
    }

    /**
     * The settings box is fixed at 600px wide and centred horizontally by auto margins, so the
     * layout does not reflow with window width.
     */
    private static String cssLoginBackground(){
        return ".loginBackground{" + 
                    "background-color: #FEFEFE;" + 
                    "padding:2em;" + 
                    "margin:auto;" + 
                    "border-radius: 5px;" +
                    "border: 2px solid #eee;" +
                    "width: 600px;" + 
               "}";
    }
    
    /**
     * Labels and inputs render as table cells. Combined with form as display:table and p as
     * display:table-row, this can line fields up in columns without a table element.
     */
    private static String cssLabel(){
        return "label{" + 
                   "font-family: 'Open Sans', sans-serif;" +
                   "border-style: solid;" +
                   "border-color: #FEFEFE;" +
                   "display: table-cell;" +
               "}";
    }
    
    private static String cssInput(){
        return "input{" + 
                   "font-family: 'Open Sans', sans-serif;" +
                   "display: table-cell;" +
               "}";
    }
    
    /**
     * Makes the form act as a table, so any table-cell children inside it are laid out as one
     * grid.
     */
    private static String cssForm(){
        return "form{" +
                    "display: table;" +
               "}";
    }
    
    private static String cssParagraph(){
        return "p{" +
                    "display: table-row;" +
               "}";
    }
    
    /**
     * Uses visibility rather than display, so hidden elements still occupy their layout space. The
     * hidden submit fields and the 'Account Information Updated.' label therefore keep their room
     * even while invisible.
     */
    private static String cssHidden(){
        return ".hidden{" + 
                   "visibility:hidden;}";
    }
    
    private static String cssSubmitButton(){
        return ".cssSubmitButton{" + 
                    "font - family: 'Open Sans', sans-serif;" +
                    "width: 80px;" + 
                    "float:right;" +
                "}";
    }
    
    /**
     * Panel style for each user group's username/password block. clear:both starts each panel
     * below floated content, and overflow:hidden keeps floats inside the panel from spilling out.
     */
    private static String cssSelectionContainer(){
        return ".displayAreaCSS{" +
                    "background: #FAFAFA;"  +
                    "border-radius:6px;"  +
                    "padding: 2em;"  +
                    "margin: .5em;" +
                    "border: 2px solid #eee;" + 
                    "color: #000000;" +
                    "overflow: hidden;" + 
                    "clear: both; " + 
                "}" + 
                ".displayAreaCss:disabled{" + 
                    "background: #FEFEFE;" + 
                "}" + 
                ".displayAreaCss:enabled{" + 
                    "background: #FAFAFA;" + 
                "}" +  
                ".displayAreaCSS table{" + 
                    "color: #000000;" + 
                    "font-size: 11px;" + 
                    "font-family: 'Open Sans', sans-serif;" + 
                "}";
                
    }

    /**
     * Each gradient is repeated with vendor prefixes, and the unprefixed linear-gradient comes
     * last so engines that support it use it. Hover reverses the gradient, active nudges the
     * button down 1px, and disabled drops opacity to .3 so the inactive Submit button looks faded.
     * Both buttons float right, so the first one in markup, Submit, ends up rightmost with Back to
     * its left.
     */
    private static String cssWhiteButton(){
        return ".whiteButton {" + 
                "-moz-box-shadow:inset 0px 1px 0px 0px #ffffff;" + 
                "-webkit-box-shadow:inset 0px 1px 0px 0px #ffffff;" +
                "box-shadow:inset 0px 1px 0px 0px #ffffff;" + 
                "background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #ffffff), color-stop(1, #f6f6f6));" +
                "background:-moz-linear-gradient(top, #ffffff 5%, #f6f6f6 100%);" + 
                "background:-webkit-linear-gradient(top, #ffffff 5%, #f6f6f6 100%);" + 
                "background:-o-linear-gradient(top, #ffffff 5%, #f6f6f6 100%);" + 
                "background:-ms-linear-gradient(top, #ffffff 5%, #f6f6f6 100%);" + 
                "background:linear-gradient(to bottom, #ffffff 5%, #f6f6f6 100%);" + 
                "filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#ffffff', endColorstr='#f6f6f6',GradientType=0);" + 
                "background-color:#ffffff;" + 
                "-moz-border-radius:6px;" + 
                "-webkit-border-radius:6px;" + 
                "border-radius:6px;" + 
                "border:1px solid #dcdcdc;" + 
                "display:inline-block;" + 
                "cursor:pointer;" + 
                "color:#666666;" + 
                "font-family:Arial;" + 
                "font-size:11px;" + 
                "font-weight:bold;" + 
                "padding:6px 24px;" + 
                "text-decoration:none;" + 
                "text-shadow:0px 1px 0px #ffffff;" +
                "float: right;" + 
                "margin-right: 10px;" + 
                "margin-bottom: 10px; " +
            "}"
            +".whiteButton:hover {" +
                "background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #f6f6f6), color-stop(1, #ffffff));" + 
                "background:-moz-linear-gradient(top, #f6f6f6 5%, #ffffff 100%);" + 
                "background:-webkit-linear-gradient(top, #f6f6f6 5%, #ffffff 100%);" + 
                "background:-o-linear-gradient(top, #f6f6f6 5%, #ffffff 100%);" + 
                "background:-ms-linear-gradient(top, #f6f6f6 5%, #ffffff 100%);" + 
                "background:linear-gradient(to bottom, #f6f6f6 5%, #ffffff 100%);" + 
                "filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#f6f6f6', endColorstr='#ffffff',GradientType=0);" + 
                "background-color:#f6f6f6;" + 
            "}" + 
            ".whiteButton:active {" + 
                "position:relative;" + 
                "top:1px;" + 
            "}" + 
            ".whiteButton:disabled {" + 
                "opacity: .3;" + 
            "}";
   }

    /**
     * Every piece is a function declaration, so within this one script element their order does
     * not matter. encrypt depends on utf8_encode from javascriptEncodeUTF8, and the three
     * update*Checked functions call checkIfSubmitButtonEnabled, so all of them must stay in this
     * block.
     */
    private static String printJavascript(){
        return "<script type='text/javascript'>" + 
                    javascriptIsFailedLogin() + 
                    javascriptGetSearchParameters() + 
                    javascriptTransformToAssocArray() + 
                    javascriptEncodeUTF8() +
                    javascriptEncrypt() + 
                    javascriptHandleSubmit() + 
                    javascriptGoBack() + 
                    javascriptChkAdminChecked() +
                    javascriptChkWriteChecked() +  
                    javascriptChkReadChecked() + 
                    checkIfSubmitButtonEnabled() + 
               "</script>";
    }
    
    /**
     * Called from body onload. It reveals the 'Invalid Data' notice only when the query string
     * carries failedLogin with the exact string value '1': '?failedLogin=1' yields
     * {failedLogin:'1'} and shows it, while '?failedLogin=true' or no query leaves it hidden.
     */
    private static String javascriptIsFailedLogin(){
        return "function isFailedLogin(){" +
                    "var params = getSearchParameters();" +
                    "if(params.failedLogin === '1'){" +
                        "document.getElementById('lblFailedText').style.visibility = 'visible';" +
                    "}" +
                "}";
    }
    
    /**
     * location.search starts with '?', which substr(1) strips. An empty query returns an empty
     * object, so callers can read any property and get undefined rather than an error.
     */
    private static String javascriptGetSearchParameters(){
        return "function getSearchParameters() {" +
                    "var prmstr = window.location.search.substr(1);" +
                    "return prmstr != null && prmstr != '' ? transformToAssocArray(prmstr) : {};" +
                "}";
    }
    
    /**
     * Splits on '&' and then '=' without URL-decoding. A repeated key keeps its last value, a key
     * with no '=' maps to undefined, and a value containing '=' is cut at it: 'a=1&b=x=y' gives
     * {a:'1', b:'x'}.
     */
    private static String javascriptTransformToAssocArray(){
        return "function transformToAssocArray( prmstr ) {" +
                    "var params = {};" +
                    "var prmarr = prmstr.split('&');" +
                    "for ( var i = 0; i < prmarr.length; i++) {" +
                        "var tmparr = prmarr[i].split('=');" +
                        "params[tmparr[0]] = tmparr[1];" +
                    "}" +
                    "return params;" +
                "}";
    }
    
    /**
     * Disables the admin panel and both its inputs whenever the admin checkbox is clear, but keeps
     * any text already typed in them. It then recomputes the Submit state, because clearing this
     * box may remove the only complete group.
     */
    private static String javascriptChkAdminChecked(){
        return "function updateAdminChecked() {\n" + 
                    "document.getElementById('areaAdmin').disabled = (!document.getElementById('chkAdmin').checked);\n" +
                    "document.getElementById('lblAdminUsername').disabled = (!document.getElementById('chkAdmin').checked);\n" + 
                    "document.getElementById('lblAdminPassword').disabled = (!document.getElementById('chkAdmin').checked);\n" + 
                    "checkIfSubmitButtonEnabled();}";
    }
    
    /**
     * Same pattern as updateAdminChecked, applied to the read/write group's panel and inputs,
     * ending with a Submit-state recompute.
     */
    private static String javascriptChkWriteChecked(){
        return "function updateWriteChecked() {\n" + 
                    "document.getElementById('areaWrite').disabled = (!document.getElementById('chkWrite').checked);\n" +
                    "document.getElementById('lblWriteUsername').disabled = (!document.getElementById('chkWrite').checked);\n" + 
                    "document.getElementById('lblWritePassword').disabled = (!document.getElementById('chkWrite').checked);" +
                    "checkIfSubmitButtonEnabled();}";
    }
    
    /**
     * Same pattern for the read-only group, again ending with checkIfSubmitButtonEnabled so Submit
     * reflects the new checkbox state.
     */
    private static String javascriptChkReadChecked(){
        return "function updateReadChecked() {\n" + 
                    "document.getElementById('areaRead').disabled = (!document.getElementById('chkRead').checked);\n" +
                    "document.getElementById('lblReadUsername').disabled = (!document.getElementById('chkRead').checked);\n" + 
                    "document.getElementById('lblReadPassword').disabled = (!document.getElementById('chkRead').checked);" +
                    "checkIfSubmitButtonEnabled();}";
    }
    
    /**
     * A public Java method that returns the JavaScript source of the function with the same name;
     * it performs no check itself. The script starts disabled and enables Submit if any checked
     * group has both fields non-empty. For example, admin checked with a username but no password,
     * plus read checked with both filled, enables Submit; nothing checked keeps it disabled.
     * Whitespace-only text counts as non-empty.
     */
    public static String checkIfSubmitButtonEnabled(){
        return "function checkIfSubmitButtonEnabled() {\n" + 
                "var disableSubmit = true;\n" + 
                "\nif(document.getElementById('chkAdmin').checked){" + 
                    "if(document.getElementById('lblAdminUsername').value !== '' && document.getElementById('lblAdminPassword').value !== '')" +
                        "disableSubmit=false;}\n" +
                "\nif(document.getElementById('chkWrite').checked){" + 
                    "if(document.getElementById('lblWriteUsername').value !== '' && document.getElementById('lblWritePassword').value !== '')" + 
                        "disableSubmit=false;}\n" + 
                "\nif(document.getElementById('chkRead').checked){" + 
                    "if(document.getElementById('lblReadUsername').value !== '' && document.getElementById('lblReadPassword').value !== '')" + 
                        "disableSubmit=false;}\n" + 
                "document.getElementById('submitButton').disabled = disableSubmit;}";
    }
    
    // Client-side MD5 hex digest of the UTF-8 encoded input
    private static String javascriptEncrypt(){
        // The input is first turned into a byte string by utf8_encode, so each charCodeAt is at
        // most 255. convertToWordArray packs byte i little-endian into word floor(i/4) at shift
        // (i%4)*8, appends 0x80, and stores the bit length in the last two words, sizing the array
        // to whole 16-word blocks: 3 bytes gives 16 words, 56 bytes gives 32. Each block runs four
        // 16-step rounds and adds the saved AA..DD back. addUnsigned keeps sums within 32 bits by
        // adding the low 30 bits and repairing the top two with XOR. wordToHex emits each word's
        // bytes low-first as two hex digits, 5 becoming '05', giving 32 characters.
        return "\nfunction encrypt(str) {" +
                    "\nvar xl;" +
                    "\nvar rotateLeft = function(lValue, iShiftBits) {" +
                        "return (lValue << iShiftBits) | " + 
                               "(lValue >>> (32 - iShiftBits));" +
                    "};" +
                    "var addUnsigned = function(lX, lY) {" +
                        "var lX4, lY4, lX8, lY8, lResult;" +
                        "lX8 = (lX & 0x80000000);" +
                        "lY8 = (lY & 0x80000000);" +
                        "lX4 = (lX & 0x40000000);" +
                        "lY4 = (lY & 0x40000000);" +
                        "lResult = (lX & 0x3FFFFFFF) + (lY & 0x3FFFFFFF);" +
                        "if (lX4 & lY4) {" +
                            "return (lResult ^ 0x80000000 ^ lX8 ^ lY8);" +
                        "}" +
                        "if (lX4 | lY4) {" +
                            "if (lResult & 0x40000000) {" +
                                "return (lResult ^ 0xC0000000 ^ lX8 ^ lY8);" +
                            "} else {" +
                                "return (lResult ^ 0x40000000 ^ lX8 ^ lY8);" +
                            "}" +
                        "} else {" +
                            "return (lResult ^ lX8 ^ lY8);" +
                        "}" +
                    "};" +
                    
                    "var _F = function(x, y, z) {" +
                        "return (x & y) | ((~x) & z);" +
                    "};" +
                    
                    "var _G = function(x, y, z) {" +
                        "return (x & z) | (y & (~z));" +
                    "};" +
                    
                    "var _H = function(x, y, z) {" +
                        "return (x ^ y ^ z);" +
                    "};" +
                    
                    "var _I = function(x, y, z) {" +
                        "return (y ^ (x | (~z)));" +
                    "};" +
                    
                    "var _FF = function(a, b, c, d, x, s, ac) {" + 
                        "a = addUnsigned(a, addUnsigned(addUnsigned(_F(b, c, d), x), ac));" +
                        "return addUnsigned(rotateLeft(a, s), b);" +
                    "};" +
                    
                    "var _GG = function(a, b, c, d, x, s, ac) {" +
                        "a = addUnsigned(a, addUnsigned(addUnsigned(_G(b, c, d), x), ac));" +
                        "return addUnsigned(rotateLeft(a, s), b);" +
                    "};" +
                    
                    "var _HH = function(a, b, c, d, x, s, ac) {" +
                        "a = addUnsigned(a, addUnsigned(addUnsigned(_H(b, c, d), x), ac));" +
                        "return addUnsigned(rotateLeft(a, s), b);" +
                    "};" +
                    
                    "var _II = function(a, b, c, d, x, s, ac) {" +
                        "a = addUnsigned(a, addUnsigned(addUnsigned(_I(b, c, d), x), ac));" +
                        "return addUnsigned(rotateLeft(a, s), b);" +
                    "};" +
                    
                    "var convertToWordArray = function(str) {" +
                        "var lWordCount;" +
                        "var lMessageLength = str.length;" +
                        "var lNumberOfWords_temp1 = lMessageLength + 8;" +
                        "var lNumberOfWords_temp2 = (lNumberOfWords_temp1 - " +
                                "(lNumberOfWords_temp1 % 64)) / 64;" +
                        "var lNumberOfWords = (lNumberOfWords_temp2 + 1) * 16;" +
                        "var lWordArray = new Array(lNumberOfWords - 1);" +
                        "var lBytePosition = 0;" +
                        "var lByteCount = 0;" +
                        "while (lByteCount < lMessageLength) {" +
                            "lWordCount = (lByteCount - (lByteCount % 4)) / 4;" +
                            "lBytePosition = (lByteCount % 4) * 8;" +
                            "lWordArray[lWordCount] = (lWordArray[lWordCount] | (str.charCodeAt(lByteCount) << lBytePosition));" +
                            "lByteCount++;" +
                        "}" +
                        "lWordCount = (lByteCount - (lByteCount % 4)) / 4;" +
                        "lBytePosition = (lByteCount % 4) * 8;" +
                        "lWordArray[lWordCount] = lWordArray[lWordCount] | (0x80 << lBytePosition);" +
                        "lWordArray[lNumberOfWords - 2] = lMessageLength << 3;" +
                        "lWordArray[lNumberOfWords - 1] = lMessageLength >>> 29;" +
                        "return lWordArray;" +
                    "};" +
                    "var wordToHex = function(lValue) {" +
                        "var wordToHexValue = ''," +
                        "wordToHexValue_temp = ''," +
                        "lByte, lCount;" +
                        "for (lCount = 0; lCount <= 3; lCount++) {" +
                            "lByte = (lValue >>> (lCount * 8)) & 255;" +
                            "wordToHexValue_temp = '0' + lByte.toString(16);" +
                            "wordToHexValue = wordToHexValue + wordToHexValue_temp.substr(wordToHexValue_temp.length - 2, 2);" +
                        "}" +
                        "return wordToHexValue;" +
                    "};" +
                    "var x = []," +
                    "k, AA, BB, CC, DD, a, b, c, d, S11 = 7," +
                    "S12 = 12," +
                    "S13 = 17," +
                    "S14 = 22," +
                    "S21 = 5," +
                    "S22 = 9," +
                    "S23 = 14," +
                    "S24 = 20," +
                    "S31 = 4," +
                    "S32 = 11," +
                    "S33 = 16," +
                    "S34 = 23," +
                    "S41 = 6," +
                    "S42 = 10," +
                    "S43 = 15," +
                    "S44 = 21;" +
                    "str = utf8_encode(str);" +
                    "x = convertToWordArray(str);" +
                    "a = 0x67452301;" +
                    "b = 0xEFCDAB89;" +
                    "c = 0x98BADCFE;" +
                    "d = 0x10325476;" +
                    "xl = x.length;" +
                    "for (k = 0; k < xl; k += 16) {" +
                        "AA = a;" +
                        "BB = b;" +
                        "CC = c;" +
                        "DD = d;" +
                        "a = _FF(a, b, c, d, x[k + 0], S11, 0xD76AA478);" +
                        "d = _FF(d, a, b, c, x[k + 1], S12, 0xE8C7B756);" +
                        "c = _FF(c, d, a, b, x[k + 2], S13, 0x242070DB);" +
                        "b = _FF(b, c, d, a, x[k + 3], S14, 0xC1BDCEEE);" +
                        "a = _FF(a, b, c, d, x[k + 4], S11, 0xF57C0FAF);" +
                        "d = _FF(d, a, b, c, x[k + 5], S12, 0x4787C62A);" +
                        "c = _FF(c, d, a, b, x[k + 6], S13, 0xA8304613);" +
                        "b = _FF(b, c, d, a, x[k + 7], S14, 0xFD469501);" +
                        "a = _FF(a, b, c, d, x[k + 8], S11, 0x698098D8);" +
                        "d = _FF(d, a, b, c, x[k + 9], S12, 0x8B44F7AF);" +
                        "c = _FF(c, d, a, b, x[k + 10], S13, 0xFFFF5BB1);" +
                        "b = _FF(b, c, d, a, x[k + 11], S14, 0x895CD7BE);" +
                        "a = _FF(a, b, c, d, x[k + 12], S11, 0x6B901122);" +
                        "d = _FF(d, a, b, c, x[k + 13], S12, 0xFD987193);" +
                        "c = _FF(c, d, a, b, x[k + 14], S13, 0xA679438E);" +
                        "b = _FF(b, c, d, a, x[k + 15], S14, 0x49B40821);" +
                        "a = _GG(a, b, c, d, x[k + 1], S21, 0xF61E2562);" +
                        "d = _GG(d, a, b, c, x[k + 6], S22, 0xC040B340);" +
                        "c = _GG(c, d, a, b, x[k + 11], S23, 0x265E5A51);" +
                        "b = _GG(b, c, d, a, x[k + 0], S24, 0xE9B6C7AA);" +
                        "a = _GG(a, b, c, d, x[k + 5], S21, 0xD62F105D);" +
                        "d = _GG(d, a, b, c, x[k + 10], S22, 0x2441453);" +
                        "c = _GG(c, d, a, b, x[k + 15], S23, 0xD8A1E681);" +
                        "b = _GG(b, c, d, a, x[k + 4], S24, 0xE7D3FBC8);" +
                        "a = _GG(a, b, c, d, x[k + 9], S21, 0x21E1CDE6);" +
                        "d = _GG(d, a, b, c, x[k + 14], S22, 0xC33707D6);" +
                        "c = _GG(c, d, a, b, x[k + 3], S23, 0xF4D50D87);" +
                        "b = _GG(b, c, d, a, x[k + 8], S24, 0x455A14ED);" +
                        "a = _GG(a, b, c, d, x[k + 13], S21, 0xA9E3E905);" +
                        "d = _GG(d, a, b, c, x[k + 2], S22, 0xFCEFA3F8);" +
                        "c = _GG(c, d, a, b, x[k + 7], S23, 0x676F02D9);" +
                        "b = _GG(b, c, d, a, x[k + 12], S24, 0x8D2A4C8A);" +
                        "a = _HH(a, b, c, d, x[k + 5], S31, 0xFFFA3942);" +
                        "d = _HH(d, a, b, c, x[k + 8], S32, 0x8771F681);" +
                        "c = _HH(c, d, a, b, x[k + 11], S33, 0x6D9D6122);" +
                        "b = _HH(b, c, d, a, x[k + 14], S34, 0xFDE5380C);" +
                        "a = _HH(a, b, c, d, x[k + 1], S31, 0xA4BEEA44);" +
                        "d = _HH(d, a, b, c, x[k + 4], S32, 0x4BDECFA9);" +
                        "c = _HH(c, d, a, b, x[k + 7], S33, 0xF6BB4B60);" +
                        "b = _HH(b, c, d, a, x[k + 10], S34, 0xBEBFBC70);" +
                        "a = _HH(a, b, c, d, x[k + 13], S31, 0x289B7EC6);" +
                        "d = _HH(d, a, b, c, x[k + 0], S32, 0xEAA127FA);" +
                        "c = _HH(c, d, a, b, x[k + 3], S33, 0xD4EF3085);" +
                        "b = _HH(b, c, d, a, x[k + 6], S34, 0x4881D05);" +
                        "a = _HH(a, b, c, d, x[k + 9], S31, 0xD9D4D039);" +
                        "d = _HH(d, a, b, c, x[k + 12], S32, 0xE6DB99E5);" +
                        "c = _HH(c, d, a, b, x[k + 15], S33, 0x1FA27CF8);" +
                        "b = _HH(b, c, d, a, x[k + 2], S34, 0xC4AC5665);" +
                        "a = _II(a, b, c, d, x[k + 0], S41, 0xF4292244);" +
                        "d = _II(d, a, b, c, x[k + 7], S42, 0x432AFF97);" +
                        "c = _II(c, d, a, b, x[k + 14], S43, 0xAB9423A7);" +
                        "b = _II(b, c, d, a, x[k + 5], S44, 0xFC93A039);" +
                        "a = _II(a, b, c, d, x[k + 12], S41, 0x655B59C3);" +
                        "d = _II(d, a, b, c, x[k + 3], S42, 0x8F0CCC92);" +
                        "c = _II(c, d, a, b, x[k + 10], S43, 0xFFEFF47D);" +
                        "b = _II(b, c, d, a, x[k + 1], S44, 0x85845DD1);" +
                        "a = _II(a, b, c, d, x[k + 8], S41, 0x6FA87E4F);" +
                        "d = _II(d, a, b, c, x[k + 15], S42, 0xFE2CE6E0);" +
                        "c = _II(c, d, a, b, x[k + 6], S43, 0xA3014314);" +
                        "b = _II(b, c, d, a, x[k + 13], S44, 0x4E0811A1);" +
                        "a = _II(a, b, c, d, x[k + 4], S41, 0xF7537E82);" +
                        "d = _II(d, a, b, c, x[k + 11], S42, 0xBD3AF235);" +
                        "c = _II(c, d, a, b, x[k + 2], S43, 0x2AD7D2BB);" +
                        "b = _II(b, c, d, a, x[k + 9], S44, 0xEB86D391);" +
                        "a = addUnsigned(a, AA);" +
                        "b = addUnsigned(b, BB);" +
                        "c = addUnsigned(c, CC);" +
                        "d = addUnsigned(d, DD);" +
                    "}" +
                    "var temp = wordToHex(a) + wordToHex(b) + wordToHex(c) + wordToHex(d);" +
                    "return temp.toLowerCase();" +
                "}";
    }
    
    /**
     * Returns '' for null or undefined and otherwise stringifies the argument. Runs of ASCII are
     * copied as slices tracked by start/end, and each other code unit is replaced by 2, 3 or 4
     * byte-valued characters; for example 'é' (233) becomes 195 and 169. A surrogate pair is
     * combined into one code point and emitted as 4 bytes. A lone surrogate throws RangeError,
     * which propagates out of encrypt and handleSubmit, so the form is then never posted.
     */
    private static String javascriptEncodeUTF8(){
        return "function utf8_encode(argString) {" +
    "if (argString === null || typeof argString === 'undefined') {" +
            "return '';" +
        "}" +
        "var string = (argString + '');" +
        "var utftext = ''," +
            "start, end, stringl = 0;" +
        "start = end = 0;" +
        "stringl = string.length;" +
        "for (var n = 0; n < stringl; n++) {" +
            "var c1 = string.charCodeAt(n);" +
            "var enc = null;" +
            "if (c1 < 128) {" + 
                "end++;" +
            "} else if (c1 > 127 && c1 < 2048) {" +
                "enc = String.fromCharCode(" +
                    "(c1 >> 6) | 192, (c1 & 63) | 128" +
                ");" +
            "} else if ((c1 & 0xF800) != 0xD800) {" +
                "enc = String.fromCharCode(" +
                    "(c1 >> 12) | 224, " +
                    "((c1 >> 6) & 63) | 128, " +
                    "(c1 & 63) | 128" +
                ");" +
            "} else {" +
                "if ((c1 & 0xFC00) != 0xD800) {" +
                    "throw new RangeError(" +
                        "'Unmatched trail surrogate at '" +
                         " + n);" +
                "}" +
                "var c2 = string.charCodeAt(++n);" +
                "if ((c2 & 0xFC00) != 0xDC00) {" +
                    "throw new RangeError(" +
                        "'Unmatched lead surrogate at '" + 
                        " + (n - 1));" +
                "}" +
                "c1 = ((c1 & 0x3FF) << 10) + (c2 & 0x3FF) + 0x10000;" +
                "enc = String.fromCharCode(" +
                    "(c1 >> 18) | 240, " +
                    "((c1 >> 12) & 63) | 128, " +
                    "((c1 >> 6) & 63) | 128, " +
                    "(c1 & 63) | 128" +
                ");" +
            "}" +
            "if (enc !== null) {" +
                "if (end > start) {" +
                    "utftext += string.slice(start, end);" +
                "}" +
                "utftext += enc;" +
                "start = end = n + 1;" +
            "}" +
        "}" +

        "if (end > start) {" +
            "utftext += string.slice(start, stringl);" +
        "}" +

        "return utftext;" +
    "}";
    }
    
    
    /**
     * For each checked group it sets the matching Checked field to '1' and the Hash field to
     * encrypt(username + password); fields for unchecked groups are left empty. The visible
     * username and password inputs lie outside frmSubmit, so the POST carries only the hidden
     * fields and sendType 'accountUpdate', never the typed text. submit() is reached only if no
     * encrypt call throws.
     */
    private static String javascriptHandleSubmit(){
        return "function handleSubmit(){" +
                
                    "if(document.getElementById('chkAdmin').checked){" + 
                    "document.getElementById('submitAdminChecked').value = '1';" + 
                    "document.getElementById('submitAdminHash')" +
                        ".value=encrypt(document.getElementById('lblAdminUsername').value +" +
                            " document.getElementById('lblAdminPassword').value);" +
                    "}" +
                    "if(document.getElementById('chkWrite').checked){" + 
                    "document.getElementById('submitWriteChecked').value = '1';" + 
                    "document.getElementById('submitWriteHash')" +
                        ".value=encrypt(document.getElementById('lblWriteUsername').value +" +
                            " document.getElementById('lblWritePassword').value);" +
                    "}" +
                    "if(document.getElementById('chkRead').checked){" + 
                        "document.getElementById('submitReadChecked').value = '1';" + 
                        "document.getElementById('submitReadHash')" +
                            ".value=encrypt(document.getElementById('lblReadUsername').value +" +
                                " document.getElementById('lblReadPassword').value);" +
                    "}" +
                    "document.getElementById('frmSubmit').submit();" +                 
                
                    "document.getElementById('lblSubmitResponse').className = '';" +
                "};";
    }
    
    
    /**
     * Each group is a checkbox followed by a panel whose inputs start disabled, matching the
     * unchecked boxes, so the page opens with Submit disabled. Both buttons have type 'button', so
     * a click never submits the form directly; only handleSubmit's submit() call posts it. The
     * empty action posts to the current page URL, and lblFailedText starts hidden until
     * isFailedLogin shows it.
     */
    private static String printHTML(){
        return "<title>Spectacular Media Edit Users</title>\n" +
                "<body onload='isFailedLogin()'>" +
                    "<div class='loginBackground'>" +
                        "<h2>Account Settings</h2>" +
                        "<input id='chkAdmin' type='checkbox' onchange='updateAdminChecked()'><span class='checkbox'>Update Admin</span></input>" + 
                        "<div id='areaAdmin' class='displayAreaCSS'>" +
                            "<div><label >Admin Username</label><input id='lblAdminUsername' type='text' id='lblAdminUsername' name='lblAdminUsername' oninput='checkIfSubmitButtonEnabled()' disabled/></div>" +
                            "<div><label >Admin Password</label><input id='lblAdminPassword' type='password' id='lblAdminPassword' name='lblAdminPassword' oninput='checkIfSubmitButtonEnabled()' disabled/></div>" +
                            "<input type='hidden' id='user3hash' name='user3hash'/>" + 
                            
                        "</div>" + 
                        "<input id='chkWrite' type='checkbox' onchange='updateWriteChecked()'><span class='checkbox'>Update Read/Write User</span></input>" +
                        "<div id='areaWrite' class='displayAreaCSS'>" + 
                            "<div><label >Read/Write Username</label><input id='lblWriteUsername' type='text' id='lblWriteUsername' name='lblWriteUsername' oninput='checkIfSubmitButtonEnabled()' disabled/></div>" +
                            "<div><label >Read/Write Password</label><input id='lblWritePassword' type='password' id='lblWritePassword' name='lblWritePassword' oninput='checkIfSubmitButtonEnabled()' disabled/></div>" +
                            "<input type='hidden' id='user2hash' name='user2hash'/>" +
                        "</div>" +
                        "<input id='chkRead' type='checkbox' onchange='updateReadChecked()'><span class='checkbox'>Update Read Only User</span></input>" + 
                        "<div id='areaRead' class='displayAreaCSS'>" +
                            "<div><label >Read Only Username</label><input id='lblReadUsername' type='text' id='lblReadUsername' name='lblReadUsername' oninput='checkIfSubmitButtonEnabled()' disabled/></div>" +
                            "<div><label >Read Only Password</label><input id='lblReadPassword' type='password' id='lblReadPassword' name='lblReadPassword' oninput='checkIfSubmitButtonEnabled()' disabled/></div>" +
                            "<input type='hidden' id='user1hash' name='user1hash'/>" +
                        "</div>" +  
                        "<input type='hidden' name='sendType' value='init'></input>" +
                        "<div><label id='lblResponse'></label></div>" +
                        "<div id='lblFailedText' style='visibility: hidden;'><label style='color:red; font-size: 11px;'>Invalid Data</label></div>" +
                        "<div><label id='lblSubmitResponse' class='hidden'>Account Information Updated.</label></div>" +
                        "<form id='frmSubmit' action='' method='POST'>" + 
                
                            "<input type='text' id='submitAdminChecked' name='submitAdminChecked' class='hidden'></label>" +
                            "<input type='text'  id='submitAdminHash' name='submitAdminHash' class='hidden'></label>" +
                            "<input type='text'  id='submitWriteChecked' name='submitWriteChecked' class='hidden'></label>" +
                            "<input type='text'  id='submitWriteHash' name='submitWriteHash' class='hidden'></label>" +
                            "<input type='text'  id='submitReadChecked' name='submitReadChecked' class='hidden'></label>" +
                            "<input type='text'  id='submitReadHash' name='submitReadHash' class='hidden'></label>" +
                            "<div><button id='submitButton' class='whiteButton' type='button' onclick='handleSubmit()' disabled><span class='checkbox'>Submit</span></button><button class='whiteButton' type='button' onclick='goBack()'><span class='checkbox'>Back</span></button></div>" +
                             "<input type='text'  id='sendType' name='sendType' value='accountUpdate' class='hidden'></label>" +
                        "</form>" +
                    "</div>" +
                "</body>";
    }
    
    /**
     * Goes back one entry in the browser history instead of requesting a page from the server.
     */
    private static String javascriptGoBack(){
          return "function goBack(){window.history.back();}";
    }
    
}
