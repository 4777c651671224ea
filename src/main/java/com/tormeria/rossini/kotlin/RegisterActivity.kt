/*
 * Builds a registration screen that, on each button press, reads the phone, code and password
 * fields, wraps them with a fixed registerType of 1 into a JSON body, and sends it asynchronously
 * through the register call of a WakeupService created from AppApplication.retrofit2_2. The
 * outcome is only logged (success body, error body or failure message) and nothing on screen
 * changes. The click handler finds views in the layout that onCreate inflates first.
 */
package com.tormeria.rossini.kotlin

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.tormeria.rossini.AppApplication
import com.tormeria.rossini.R
import com.tormeria.rossini.WakeupService
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class RegisterActivity : AppCompatActivity() {
    val TAG: String? = RegisterActivity::class.simpleName
    /**
     * Content type given to the request body built in the click handler.
     */
    val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        val phoneEdit = findViewById<View>(R.id.phone) as EditText
        // The click handler re-reads this field, so whatever the user types over the prefilled
        // number is what gets sent.
        phoneEdit.setText("13000000000")
        val submit = findViewById<View>(R.id.login) as Button
        submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Log.e(TAG, "注册")
                // Values are taken at click time with no checks, so empty fields go out as empty
                // strings.
                val phone = (findViewById<View>(R.id.phone) as EditText).text.toString()
                val code = (findViewById<View>(R.id.code) as EditText).text.toString()
                val password = (findViewById<View>(R.id.password) as EditText).text.toString()

                val json = JSONObject()
                json.put("phone", phone)
                json.put("code", code)
                json.put("password", password)
                json.put("registerType", 1)
                val jsonString = json.toString()
                Log.i(TAG, "url: " + "http://wakeup.example:20010//user/register")
                val requestBody = RequestBody.create(JSON, jsonString)

                // A fresh service proxy is created on every click rather than kept in a field.
                val wakeupService = AppApplication.retrofit2_2.create<WakeupService>(WakeupService::class.java) // wakeup API
                val call = wakeupService.register(requestBody) // 注册
                call.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        Log.i(TAG, "onResponse")
                        // True only for HTTP status 200–299; any other status is handled by the
                        // else branch through errorBody.
                        if (response.isSuccessful()) {
                            Log.i(TAG, "isSuccessful")
                            val responseString: String
                            try {
                                // string() reads the whole body stream, so the body can be
                                // consumed only once here.
                                responseString = response.body()!!.string()
                                Log.i(TAG, responseString)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                        } else {
                            try {
                                Log.i(TAG, "!isSuccessful")
                                val errorBody = response.errorBody()
                                val errorString = errorBody!!.string()
                                Log.i(TAG, errorString)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }

                        }
                    }

                    // Called for transport errors such as no connection, not for HTTP error
                    // statuses, which arrive in onResponse.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        Log.i(TAG, "onFailure" + t.message)
                    }
                })
            }
        })
    }

}
