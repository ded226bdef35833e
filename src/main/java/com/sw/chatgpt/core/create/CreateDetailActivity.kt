/*
 * Shows one create form: the item id and title come by intent, the form's entries are loaded
 * through CreateViewModel, and one label and one text field per entry are added to llCreateDetail.
 * Generate copies each field's trimmed text into the matching entry's result and, when all are
 * filled, opens CreateDetailShowActivity with the filled bean. inputs and the bean's list stay
 * index-aligned: field i belongs to entry i.
 */
package com.sw.chatgpt.core.create

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.chatgpt.R
import com.sw.chatgpt.core.create.bean.CreateDetailBean
import com.sw.chatgpt.databinding.ActivityCreateDetailBinding
import com.sw.chatgpt.listener.OnFastClickListener

// The form of one create item: one input per entry, then generate.
class CreateDetailActivity : BaseMvvmActivity<ActivityCreateDetailBinding, CreateViewModel>() {
    private var id = 0
    private var createTitle = ""
    private var bean: CreateDetailBean? = null
    private val inputs = ArrayList<EditText>()

    override fun getLayout() = R.layout.activity_create_detail
    override fun initResume() {}

    override fun initIntentData() {
        // 0 when the extra is missing.
        id = intent.getIntExtra(KEY_ID, 0)
        createTitle = intent.getStringExtra(KEY_TITLE) ?: ""
    }

    override fun initView() = initTitle(createTitle)

    override fun initData() = viewModel.getAICreateItems(id)

    override fun initListener() {
        binding.tvCreateDetailGenerate.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Taps do nothing until the form has loaded.
                val b = bean ?: return
                b.list?.forEachIndexed { i, item ->
                    item.result = inputs[i].text.toString().trim()
                    // The return leaves onViewClick at the first empty entry, so entries before it
                    // keep their new results but the result page is not opened.
                    if (item.result.isNullOrEmpty()) return ToastUtil.show("请输入${item.title}")
                }
                CreateDetailShowActivity.start(this@CreateDetailActivity, id, b, createTitle)
            }
        })
    }

    override fun initResponseListener() {
        viewModel.getAICreateItemsResult.observe(this) { b: CreateDetailBean? ->
            if (b == null) return@observe ToastUtil.show("网络异常，请重试")
            bean = b
            b.list?.forEach { item ->
                binding.llCreateDetail.addView(TextView(this).apply { text = item.title })
                // A result already held by the entry becomes the field's starting text.
                inputs.add(EditText(this).apply { hint = item.hint; setText(item.result) })
                binding.llCreateDetail.addView(inputs.last())
            }
        }
    }

    companion object {
        private const val KEY_ID = "key_create_id"
        private const val KEY_TITLE = "key_create_title"

        fun start(context: Context, id: Int, title: String) {
            context.startActivity(Intent(context, CreateDetailActivity::class.java).putExtra(KEY_ID, id).putExtra(KEY_TITLE, title))
        }
    }
}
