/*
 * Shows the launch screen and sends the user on according to login state. onCreate makes sure the
 * shared WxLoginManager exists. With no stored token, it reveals the login panel with a
 * fade-and-slide animation and stays on this screen. With a token, it starts a user-info fetch,
 * waits two seconds on a background thread, then opens MainActivity and finishes.
 * showAgreementDialog builds the agreement dialog and turns the two term names into clickable
 * spans, which UrlClickSpan opens through a view intent.
 */
package com.lantevan.winner.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.listener.LaunchAnimationListener
import app.listener.LoginClickListener
import app.wechat.login.WxLoginManager

import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tapapk.puffer.R
import com.util.ui.statusbar.ViewHelper

import unnamed.AgreementClickListener

class LaunchActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        ViewHelper.setLightStatusBar(this)
        ViewHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))

        // The button is wired before the token check, so it works in both branches.
        findViewById<MaterialButton>(R.id.loginButton).setOnClickListener(LoginClickListener(this))

        // The instance is created lazily, so the token check below always has one; an existing
        // instance is reused.
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = WxLoginManager()
        }
        var goMain = true
        // A null or empty token means no login, so the login panel is shown instead of leaving.
        // getToken also yields null when instance is null.
        if (TextUtils.isEmpty(WxLoginManager.instance?.getToken())) {
            // 创建动画
            val animationSet = AnimationSet(true)
            val alphaAnimation = AlphaAnimation(0f, 1f)
            // The panel slides from 150 px below its laid-out position up to it while fading in.
            val translateAnimation = TranslateAnimation(0f, 0f, 150f, 0f)

            // 设置动画时长
            alphaAnimation.duration = 1000
            // The slide ends at 600 ms and the fade at 1000 ms; the set runs until the longer one
            // finishes.
            translateAnimation.duration = 600

            // 将动画添加到动画集合中
            animationSet.addAnimation(alphaAnimation)
            animationSet.addAnimation(translateAnimation)

            // 设置动画插值器，控制动画的变化速度
            animationSet.interpolator = DecelerateInterpolator()

            // 设置动画结束后保持状态
            animationSet.fillAfter = true

            // 设置动画监听器，控制动画的状态变化
            animationSet.setAnimationListener(LaunchAnimationListener(this))

            // 启动动画效果
            findViewById<LinearLayout>(R.id.loginLayout).startAnimation(animationSet)
            // The user stays on this screen to log in, and no timed jump to MainActivity is
            // scheduled.
            goMain = false
        } else {
            if (WxLoginManager.instance == null) {
                WxLoginManager.instance = WxLoginManager()
            }
            // With a token present, user info is refreshed while the delayed jump below runs; the
            // fetch is not awaited.
            WxLoginManager.instance?.fetchUserInfo()
        }
        if (goMain) {
            // Sleeping on a worker thread keeps the UI thread free during the 2000 ms splash
            // delay.
            Thread(Runnable {
                try{
                    Thread.sleep(2000)
                }catch(e:Exception){
                    // An interrupted sleep is only logged; the navigation below still happens.
                    e.printStackTrace();
                }
                // The activity start is posted back to the UI thread.
                runOnUiThread(Runnable {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    // Finishing removes the launch screen, so Back from MainActivity does not
                    // return here.
                    this.finish()
                })
            }).start()
        }
    }

    /**
     * The class is inner so onClick can call the enclosing activity's startActivity.
     */
    inner class UrlClickSpan(private val url: String): ClickableSpan() {
        override fun onClick(widget: View) {
            val viewIntent = Intent()
            // The action string equals Intent.ACTION_VIEW; the system picks an app to handle the
            // parsed URL.
            viewIntent.action = "android.intent.action.VIEW"
            viewIntent.data = Uri.parse(url)//Url 就是你要打开的网址
            startActivity(viewIntent)
        }
    }

    companion object {
        /**
         * Static so Java callers can invoke it directly. The dialog is shown before its text is
         * filled; this works because dialogView is the same view instance the dialog displays.
         */
        @JvmStatic
        fun showAgreementDialog(activity: LaunchActivity) {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_text, null, false)
            val builder = MaterialAlertDialogBuilder(
                activity,
                R.style.ThemeOverlay_Catalog_MaterialAlertDialog_FilledButton
            )
            builder.setTitle("用户协议和隐私政策")
            builder.setView(dialogView)
            // The negative button passes 0 and the positive button 1 to AgreementClickListener,
            // each together with the activity.
            builder.setNegativeButton("不同意", AgreementClickListener(0, activity))
            builder.setPositiveButton("同意", AgreementClickListener(1, activity))
            builder.show()

            var msg = "我们尊重并保护用户隐私，在开始使用河豚家并前请认真阅读《用户协议》和《隐私政策》了解详细信息。如果您同意，请点击\"同意\"开始接受我们的服务"
            var hasLinks = false
            // Each term is wrapped in a link. hasLinks records whether either was found, so plain
            // text is used when none is.
            if (msg.contains("用户协议")) {
                // replace swaps every occurrence. The anchor wraps the same term, so the visible
                // characters stay the same.
                msg = msg.replace("用户协议", "<a href='http://www.app.example/agreement.html' style='color:#4487F2'>用户协议</a>")
                hasLinks = true
            }
            if (msg.contains("隐私政策")) {
                msg = msg.replace("隐私政策", "<a href='http://www.app.example/privacy.html' style='color:#4487F2'>隐私政策</a>")
                hasLinks = true
            }
            if (hasLinks) {
                // Each anchor becomes a URLSpan over its term's characters in the parsed text.
                val parsedHtml = Html.fromHtml(msg) as Spannable
                dialogView.findViewById<TextView>(R.id.text).text = parsedHtml
                // Without LinkMovementMethod, the TextView would not pass touches to the clickable
                // spans.
                dialogView.findViewById<TextView>(R.id.text).movementMethod = LinkMovementMethod.getInstance()
                val text = dialogView.findViewById<TextView>(R.id.text).text
                // 判断当前文本是否是Spannable类型，若不是，中断赋值
                if (text !is Spannable) {
                    // Returning here leaves the parsed HTML, with its URLSpans, as the shown text.
                    return
                }

                // 创建SpannableStringBuilder来存储已经进行过超链接匹配的字符串
                val highlighted = SpannableStringBuilder(text)
                // This drops every copied span, URLSpans and styling alike, so only the
                // UrlClickSpans added below remain.
                highlighted.clearSpans()
                // 将parsedHtml中的URLSpan数据填充到highlighted进行展示
                val urlSpans = parsedHtml.getSpans(0, text.length, URLSpan::class.java)
                for (urlSpan in urlSpans) {
                    // 将url取出来
                    val url = urlSpan.url
                    // 为highlighted的每个需要填充超链接的文本设置点击监听，点击后将url取出来进行打开
                    highlighted.setSpan(
                        activity.UrlClickSpan(url),
                        parsedHtml.getSpanStart(urlSpan),
                        parsedHtml.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // 给TextView填充数据
                dialogView.findViewById<TextView>(R.id.text).text = highlighted
            } else {
                // The message is shown as plain text without clickable terms.
                dialogView.findViewById<TextView>(R.id.text).text = msg
            }
        }
    }
}
