// Stand-in for in.xiandan countdowntimer: a timer over android.os.CountDownTimer.
package `in`.xiandan.countdowntimer

import android.os.CountDownTimer

interface OnCountDownTimerListener {
    fun onTick(millisUntilFinished: Long)
    fun onFinish()
    fun onCancel()
}

class CountDownTimerSupport(private val millisInFuture: Long, private val countDownInterval: Long) {
    private var listener: OnCountDownTimerListener? = null
    private var timer: CountDownTimer? = null

    fun setOnCountDownTimerListener(listener: OnCountDownTimerListener) {
        this.listener = listener
    }

    fun start() {
        timer?.cancel()
        timer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                listener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                timer = null
                listener?.onFinish()
            }
        }.start()
    }

    fun stop() {
        timer?.let {
            it.cancel()
            timer = null
            listener?.onCancel()
        }
    }
}
