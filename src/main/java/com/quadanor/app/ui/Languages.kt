package com.quadanor.app.ui

/**
 * The app languages offered on onboarding and in the language dialog: the code stored in
 * SessionPrefs.language, the language's own name, and its name in English below it.
 */
val LANGUAGES: List<Triple<String, String, String>> = listOf(
    Triple("en", "English", "English"),
    Triple("vi", "Tiếng Việt", "Vietnamese"),
    Triple("ru", "Русский", "Russian"),
    Triple("fa", "فارسی", "Persian"),
    Triple("zh", "中文", "Chinese"),
)
