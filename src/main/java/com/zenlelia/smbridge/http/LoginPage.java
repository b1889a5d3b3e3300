package com.zenlelia.smbridge.http;

/**
 * Login page of the web admin. The login form posts sendType=login, a new open session key and
 * hash = MD5(MD5(username + password) + key), which is what UserLoginHelper checks; the reset form posts
 * sendType=passwordReset, the reset key and resetHash = MD5(username + password) for the new admin account.
 * The username and password fields have no name, so the browser never sends them.
 */
public class LoginPage {

    /* Prints the login page with a fresh open session key and the message for each flag that is set */
    public static String printLoginPage(SessionHelper sessionHelper, boolean failedLogin, boolean badResetKey, boolean resetOk) {
        // Every render asks sessionHelper for a new open session key, including renders that only
        // show an error.
        return "<html>" +
            printHeader() +
            printHTML(sessionHelper.createNewOpenSessionKey(), failedLogin, badResetKey, resetOk) +
        "</html>";
    }

    /* Prints the head tags for CSS and javascript */
    private static String printHeader() {
        return "<head><link href=\"http://fonts.googleapis.com/css?family=Open+Sans:300italic,400italic,600italic,700italic,400,300,600,700\" rel=\"stylesheet\" type=\"text/css\">\n" +
        InitializationPage.printCSS() +
        printJavascript() +
        "<title>Acme Signage Bridge Login</title></head>";
    }

    /* prints the javascript: the page's MD5 (shared with the initialization page) and the two submit handlers */
    private static String printJavascript() {
        StringBuilder js = new StringBuilder();
        // Both handlers return true, so each form still submits after its hidden hash field is
        // filled in.
        return js.append("<script type='text/javascript'>")
                .append(InitializationPage.javascriptEncodeUTF8())
                .append(InitializationPage.javascriptEncrypt())
                .append("function handleLogin(){")
                .append("document.getElementById('hash').value=encrypt(encrypt(document.getElementById('username').value + document.getElementById('password').value) + document.getElementById('key').value);")
                .append("return true;")
                .append("}")
                .append("function handleReset(){")
                .append("document.getElementById('resetHash').value=encrypt(document.getElementById('resetUsername').value + document.getElementById('resetPassword').value);")
                .append("return true;")
                .append("}")
                .append("</script>")
                .toString();
    }

    /* prints a message line when its flag is set */
    private static String printMessage(boolean show, String color, String text) {
        // Callers pass only constant colours and text, which are placed into the HTML as they
        // stand.
        return show ? "<div><label style='color:" + color + "; font-size: 11px;'>" + text + "</label></div>" : "";
    }

    /* prints the HTML in the body tags */
    private static String printHTML(String key, boolean failedLogin, boolean badResetKey, boolean resetOk) {
        StringBuilder html = new StringBuilder();
        return html.append("<body>")
                .append("<div><h1>Acme Signage Bridge Login</h1></div>")

                /* Login */
                .append("<div class='loginBackground'>")
                .append("<h2>Login</h2>")
                .append("<form id='loginForm' action='?' method='POST' onsubmit='return handleLogin()'>")
                .append("<div><label>Username</label><input type='text' id='username'/></div>")
                .append("<div><label>Password</label><input type='password' id='password'/></div>")
                .append("<input type='hidden' name='sendType' value='login'/>")
                .append("<input type='hidden' id='key' name='key' value='").append(key).append("'/>")
                .append("<input type='hidden' id='hash' name='hash'/>")
                .append(printMessage(failedLogin, "red", "Invalid Username or Password"))
                .append(printMessage(resetOk, "green", "Admin Account Reset.  Log in with the new password"))
                .append("<div><input class='submitButton' type='submit' value='Login'/></div>")
                .append("</form>")
                .append("</div>")

                /* Admin password reset */
                .append("<div class='loginBackground'>")
                .append("<h2>Reset Admin Account</h2>")
                .append("<form id='resetForm' action='?' method='POST' onsubmit='return handleReset()'>")
                .append("<div><label>Reset Key</label><input type='text' id='resetKey' name='resetKey'/></div>")
                .append("<div><label>New Admin Username</label><input type='text' id='resetUsername'/></div>")
                .append("<div><label>New Admin Password</label><input type='password' id='resetPassword'/></div>")
                .append("<input type='hidden' name='sendType' value='passwordReset'/>")
                .append("<input type='hidden' id='resetHash' name='resetHash'/>")
                .append(printMessage(badResetKey, "red", "Invalid Reset Key"))
                .append("<div><input class='submitButton' type='submit' value='Reset'/></div>")
                .append("</form>")
                .append("</div>")
                .append("</body>")
                .toString();
    }
}
