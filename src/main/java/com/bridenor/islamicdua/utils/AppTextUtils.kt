package com.bridenor.islamicdua.utils

import android.net.Uri
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Patterns
import androidx.core.text.HtmlCompat
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Random
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AppTextUtils {
    fun generateRandNumber(): Int {
        // Math.random is in [0, 1), so scaling by 10000, adding 1 and flooring gives 1 to 10000
        // inclusive.
        return Math.floor(Math.random() * 10000 + 1).toInt()
    }

    fun randInt(min: Int, max: Int): Int {
        val rand = Random()
        // Both ends are inclusive: randInt(3, 5) calls nextInt(3), giving 0 to 2, then adds 3 to
        // give 3 to 5. A new Random is created on every call.
        return rand.nextInt(max - min + 1) + min
    }

    companion object {
        @JvmStatic
        fun isNotNullOrEmptyText(inputText: String?): Boolean {
            return !(inputText == null || inputText.isEmpty() || inputText.equals(
                "null",
                ignoreCase = true
            ) || inputText == " ")
        }

        @JvmStatic
        fun isTextNullOrEmpty(inputText: String?): Boolean {
            // The double negation makes this the exact opposite of isNotNullOrEmptyText, so the
            // two must be kept in step.
            return !(!(inputText == null || inputText.isEmpty() || inputText.equals(
                "null",
                ignoreCase = true
            ) || inputText == " "))
        }

        @JvmStatic
        fun replaceZeroWithBlank(input: String): String {
            // Only the exact text "0" is blanked, so "00" or "0.0" is returned unchanged.
            return if (isTextNullOrEmpty(input) || "0" == input) "" else input
        }

        // Appends an "s" to the key when qty is more than 1
        fun appendS(qty: Int, key: String): String {
            // The result always starts with a space, and qty 0 or below gives the singular form,
            // for example appendS(2, "item") gives " items".
            return if (qty > 1) (" $key" + 's') else " $key"
        }

        fun capitalizeFirstLetter(str: String): String {
            return if (isNotNullOrEmptyText(str)) {
                // Text such as "null" fails the check and yields "" rather than "Null".
                str.substring(0, 1).uppercase() + str.substring(1)
            } else ""
        }

        //fun Only First name From FullName
        fun getFirstNameFromFullName(fullName: String): String {
            // The split is on a single space, so a leading space makes the first element, and the
            // result, an empty string.
            return if (!isNotNullOrEmptyText(fullName)) {
                ""
            } else fullName.split(" ").toTypedArray()[0]
        }

        @JvmStatic
        fun setNullTextToBlank(value: String?): String? {
            return if (isTextNullOrEmpty(value)) "" else value
        }

        @JvmStatic
        fun setNullTextToZERO(value: String?): String? {
            // Null-like input becomes the two-character text "00", unlike setNullTextToZero below,
            // which yields "0".
            return if (isTextNullOrEmpty(value)) "00" else value
        }

        @JvmStatic
        fun setNullTextToZero(input: String): String {
            // Anything that is not a positive number, including "-5", "0.0" or "abc", becomes "0",
            // while "2.5" is kept.
            return if (isNonZeroNumericValue(input)) input else "0"
        }

        fun toTitleCase(input: String): String {
            if (isTextNullOrEmpty(input)) {
                return ""
            }
            try {
                // Splitting on single spaces gives empty pieces for repeated spaces; skipping them
                // collapses the runs, so "hELLO  world" becomes "HELLO World" with only first
                // letters changed.
                val arr = input.split(" ").toTypedArray()
                val sb = StringBuilder()
                for (anArr in arr) {
                    if (anArr.isNotEmpty()) sb.append(
                        anArr[0].uppercaseChar()
                    ).append(anArr.substring(1)).append(" ")
                }
                // The trim removes the trailing space appended after the last word.
                return sb.toString().trim { it <= ' ' }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return input
        }

        //Password Validation
        //More than 5 characters
        fun isValidPassword(password: String): Boolean {
            return isNotNullOrEmptyText(password) && password.length > 5
        }

        //Password Validation Version-2
        fun isValidPasswordV2(password: String): Boolean {
            // This accepts 6 to 20 characters with an uppercase letter, a lowercase letter, and
            // either a digit or one of the listed symbols, so "Abcdef1" passes and "abcdef1"
            // fails.
            return if (isNotNullOrEmptyText(password)
                && password.length > 5
            ) {
                (isValidPattern(
                    "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{6,20}$",
                    password
                )
                    || isValidPattern(
                    "^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[#?!@\$%^&*-]).{6,20}$",
                    password
                ))
            } else false
        }

        private fun isValidPattern(expression: String, password: String): Boolean {
            val pattern: Pattern = Pattern.compile(expression)
            val matcher: Matcher = pattern.matcher(password)
            // matches() requires the whole password to fit, which is why both patterns also work
            // with their anchors removed.
            return matcher.matches()
        }

        fun getOtpFromMessageContent(messageStringWithCode: String?): String {
            if (AppTextUtils.isTextNullOrEmpty(messageStringWithCode)) {
                return ""
            }
            try {
                // The pattern has two capture groups, so groupCount is 2 and at most two find()
                // calls are tried.
                val p: Pattern = Pattern.compile("\\w+([0-9]+)\\w+([0-9]+)")
                val m: Matcher = p.matcher(messageStringWithCode)
                val groupCount = m.groupCount()
                for (i in 0 until groupCount) {
                    // A match covers a run of word characters ending in a digit, so in "Your code
                    // is 482913." the first match is "482913", and its length of 6 is accepted.
                    if (m.find() && AppTextUtils.isNotNullOrEmptyText(m.group())
                        && (5 == m.group().length || 6 == m.group().length)
                    ) {
                        return m.group()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return ""
        }

        //send otp validation
        fun isValidOtp(otp: String): Boolean {
            return isNotNullOrEmptyText(otp)
                    && isStringNumeric(otp)
                    && (5 == otp.length || 6 == otp.length)
        }

        fun isValidPinCode(pinCode: String): Boolean {
            // Needs exactly six numeric characters whose first digit is not 0, for example
            // "110001".
            return isNotNullOrEmptyText(pinCode)
                    && 6 == pinCode.length
                    && isStringNumeric(pinCode)
                    && Integer.parseInt(pinCode[0].toString()) > 0
        }

        fun getMobileNumber(number: String): String {
            if (isTextNullOrEmpty(number)) {
                return ""
            }
            AppLog.e("Number=>$number")
            // Every "+91" is removed before validation, so "+919876543210" becomes "9876543210".
            val outPutNumber = number.replace("+91", "")
            return if (isValidPhoneNumber(outPutNumber)) {
                outPutNumber
            } else ""
        }

        fun isValidPhoneNumber(number: String): Boolean {
            return try {
                (isNotNullOrEmptyText(number)
                    && number.length == 10
                    && isStringNumeric(number)
                    && Integer.parseInt(number[0].toString()) > 0
                    )
            } catch (e: Exception) {
                false
            }
        }

        fun isValidContactNumber(number: String): Boolean {
            if (isNotNullOrEmptyText(number)) {
                val firstDigit = number[0].toString().toIntOrNull() ?: return false
                if (!isStringNumeric(number)
                    || (number.length != 10 && number.length != 11)
                ) {
                    return false
                }
                // Ten digits must not start with 0, and eleven digits must start with 0, for
                // example "09876543210".
                return (number.length == 10 && firstDigit > 0
                        || number.length == 11 && firstDigit == 0)
            }
            return false
        }

        fun isValidEmail(target: CharSequence): Boolean {
            return if (AppTextUtils.isTextNullOrEmpty(target.toString())) {
                // Patterns.EMAIL_ADDRESS is the Android platform matcher; passing a String selects
                // the String? overload below, not this one.
                false
            } else Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }

        fun isValidEmail(inputMail: String?): Boolean {
            if (AppTextUtils.isTextNullOrEmpty(inputMail)) {
                return false
            }
            val EMAIL_PATTERN =
                "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$"
            val p: Pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE)
            // find() is used, but the ^ and $ anchors still require the whole input to match.
            // Matching ignores case, and the last label must be 2 to 6 letters.
            return p.matcher(inputMail).find()
        }

        fun isStringNumeric(number: String): Boolean {
            return try {
                // Accepts anything Double parsing accepts, such as "12.5" or "1e3", not only plain
                // digit strings.
                number.toDouble()
                true
            } catch (e: Exception) {
                false
            }
        }

        // Replaces every character other than letters, digits, underscore and hyphen with a space
        fun removeAllSpecialCharacterExceptSpaceFromString(myString: String): String {
            // For example "a.b@c" becomes "a b c", one space per removed character.
            return myString.replace("[^\\w-]".toRegex(), " ")
        }

        fun isNonZeroNumericValue(input: String): Boolean {
            if (isTextNullOrEmpty(input) || "0" == input) {
                return false
            }
            try {
                // Only values above zero pass, so "-3" and "0.00" return false.
                return input.toDouble() > 0.0
            } catch (e: NumberFormatException) {

            }

            return false
        }

        fun convertToReadableDecimal(inputNumber: String): String {
            if (!isNonZeroNumericValue(inputNumber)) {
                return inputNumber
            }
            var outputNumber: String
            try {
                // create object of DecimalFormat class and specify the pattern
                val decimalFormat = DecimalFormat("#0.00")
                outputNumber = decimalFormat.format(inputNumber.toDouble())
            } catch (e: Exception) {
                outputNumber = inputNumber
            }

            AppLog.e("inputNumber=>$inputNumber")
            AppLog.e("outputNumber=>$outputNumber")
            return outputNumber
        }

        fun formatFloatValue(input: String): String {
            if (isNotNullOrEmptyText(input)) {
                try {
                    val d = input.toDouble()
                    // Rounds to two places without padding, so "3.456" gives "3.46" and "2" gives
                    // "2.0". Results of zero or below fall through to "0".
                    val finalRating = Math.round(d * 100.0) / 100.0
                    if (finalRating > 0) {
                        return finalRating.toString()
                    }
                } catch (e: NumberFormatException) {
                    return "0"
                }

            }
            return "0"
        }

        fun stringFloatToInt(txt: String): String {
            return if (isNonZeroNumericValue(txt)) {
                // toInt truncates toward zero, so "4.9" gives "4". Non-positive input yields "".
                txt.toDouble().toInt().toString() + ""
            } else ""
        }

        fun stringFloatToIntV2(input: String): Int {
            return if (isNonZeroNumericValue(input)) {
                // Non-positive or unparseable input yields 1, not 0.
                input.toDouble().toInt()
            } else 1
        }

        /**
         * Returns the provided double rounded to two decimal places.
         *
         * @param providedDouble Double to be reduced
         * @return Rounded double up to two precision points, as a string
         */
        fun floatToTwoDecimalString(providedDouble: Double): String {
            // The result is not padded, so 2.5 gives "2.5" and 3.14159 gives "3.14".
            return (Math.round(providedDouble * 100.0) / 100.0).toString()
        }

        fun removeDecimal(input: String): String {
            var outPutString = input
            if (input.contains(".")) {
                // Everything from the first dot on is dropped, so "12.75" gives "12".
                outPutString = input.substring(0, input.indexOf("."))
            }
            return outPutString
        }

        fun valueAfterDecimal(StringDecimal: String): String {
            // Without a dot, indexOf returns -1 and the whole string is returned, while "12.75"
            // gives "75".
            return StringDecimal.substring(StringDecimal.indexOf(".") + 1)
        }

        fun isValidUrl(txt: String): Boolean {
            return if (isNotNullOrEmptyText(txt)) {
                // Only the scheme prefix is checked, and it is case-sensitive.
                txt.startsWith("http://") || txt.startsWith("https://")
            } else false
        }

        fun isValidImageUrl(txt: String): Boolean {
            return if (isNotNullOrEmptyText(txt)) {
                txt.startsWith("http://") || txt.startsWith("https://")
            } else false
        }

        fun isValidJson(jsonInString: String?): Boolean {
            if (isTextNullOrEmpty(jsonInString)) {
                return false
            }
            try {
                JSONObject(jsonInString)
            } catch (ex: JSONException) {
                try {
                    // Input is accepted if it parses either as a JSON object or, failing that, as
                    // a JSON array.
                    JSONArray(jsonInString)
                } catch (ex1: JSONException) {
                    return false
                }

            }

            return true
        }

        fun encodeHTML(s: String?): String {
            return if (isTextNullOrEmpty(s)) {
                ""
            } else TextUtils.htmlEncode(s)
        }

        fun decodeHTML(s: String?): String {
            return if (isTextNullOrEmpty(s)) {
                ""
            } else Html.fromHtml(s).toString()
        }

        fun showHtml(source: String?): Spanned? {
            return HtmlCompat.fromHtml(
                setNullTextToBlank(source)!!,
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }

        fun listToCommaSeparatedString(source: List<String>): String {
            if (source.isEmpty()) {
                return ""
            }
            //Remove Null Values from List
            val tempList = ArrayList<String>()
            for (res in source) {
                if (isNotNullOrEmptyText(res)) {
                    tempList.add(res)
                }
            }
            // List.toString joins items with ", ", so ["a", "null", "b"] gives "a, b". Bracket
            // characters inside items are removed too.
            return tempList.toString().replace("[", "").replace("]", "").trim { it <= ' ' }

        }

        fun listToCommaSeparatedSource(source: List<String>): String {
            if (source.isEmpty()) {
                return ""
            }
            // Every space is removed, including those inside items, so ["a b", "c"] gives "ab,c".
            // Null-like items are kept here.
            return source.toString()
                .replace(" ", "")
                .replace("]", "")
                .replace("[", "")
                .trim { it <= ' ' }

        }

        // Random number from low (inclusive) to high (exclusive)
        private fun rand(low: Int, high: Int): Int {
            val r = Random()
            // high must be greater than low, otherwise nextInt receives a non-positive bound and
            // throws.
            return r.nextInt(high - low) + low
        }

        fun isFileAlreadySelected(currentFilePath: String?, filePathList: List<String>?): Boolean {
            if (!filePathList.isNullOrEmpty()) {
                try {
                    val firstFilePath = Uri.parse(currentFilePath)
                    for (path in filePathList) {
                        val secondFilePath = Uri.parse(path)
                        // Only the last path segment is compared, ignoring case, so the same file
                        // name in two different folders counts as already selected. Any exception
                        // leaves the result false.
                        if (firstFilePath.lastPathSegment.equals(
                                secondFilePath.lastPathSegment,
                                ignoreCase = true
                            )
                        ) {
                            return true
                        }
                    }
                } catch (e: Exception) {

                }

            }
            return false
        }

        /**
         * @param str1 a string of ordinal numbers separated by decimal points
         * @param str2 a string of ordinal numbers separated by decimal points
         * @return The result is a negative integer if str1 is _numerically_ less than str2.
         * The result is a positive integer if str1 is _numerically_ greater than str2.
         * The result is zero if the strings are _numerically_ equal.
         */
        fun versionCompare(str1: String, str2: String): Int {
            val vals1 = str1.split(".").toTypedArray()
            val vals2 = str2.split(".").toTypedArray()

            var i = 0
            // Skips the leading parts that are equal as text or as integers.
            while (i < vals1.size && i < vals2.size && (vals1[i] == vals2[i]
                        || vals1[i].toIntOrNull()?.equals(vals2[i].toIntOrNull()) == true)
            ) {
                i++
            }

            if (i < vals1.size && i < vals2.size) {
                // "1.10" against "1.9" stops at index 1 and compares 10 with 9, giving 1. A part
                // that is not an integer throws NumberFormatException here.
                val diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]))
                return Integer.signum(diff)
            }
            // When one list is a prefix of the other, the longer one is greater, so "1.0" compared
            // with "1" gives 1.
            return Integer.signum(vals1.size - vals2.size)
        }
    }
}
