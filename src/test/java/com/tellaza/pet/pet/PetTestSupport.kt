package com.tellaza.pet.pet

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.pet.pet.api.PetService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the pet-screen tests share: the server's pet endpoints, starting screens and reading lists. */
object PetTestSupport {
    /**
     * A getter, so each test's application context is read when it is used rather than when this
     * object first loads.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A getter, so every use builds the service from whatever RetrofitFactory.instance is at that
     * moment. A test that points the factory at its own server first is then served by it.
     */
    val pets: PetService get() = RetrofitFactory.instance.create(PetService::class.java)

    /** The account's pets as the server holds them now. */
    fun petsOf(token: String): List<PetInfoBean> = pets.getUserPetList(token).blockingFirst().data

    /** Adds a pet on the server directly, as a precondition (in the home given, else in a new one); returns it as the server lists it. */
    fun addPet(token: String, name: String, type: Int = 1, weight: String = "4", homeId: String? = null): PetInfoBean {
        // The server answers with the new pet's id in data. Nulls are passed for the values the
        // tests do not care about.
        val id = pets.bindPet(token, homeId, type, name, 0, "2020-01-01", weight, "Persian", null, null, null).blockingFirst().data
        // single throws if the fresh list holds the id zero times or more than once, so a lost or
        // doubled pet fails here.
        return petsOf(token).single { it.pid == id }
    }

    /** The screen the app started last, which must be of this type, built and shown as Android would. */
    fun <T : Activity> openStarted(type: Class<T>): T {
        // nextStartedActivity removes the intent it returns. A second call sees the next start, or
        // null.
        val intent: Intent? = shadowOf(app).nextStartedActivity
        check(intent?.component?.className == type.name) { "expected ${type.simpleName}, started ${intent?.component?.className}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Lays the list out on a phone-sized screen and returns its rows. */
    fun RecyclerView.rows(): List<View> {
        // An exact 1080 by 10,000 pixel box lays out every row of a short list. childCount counts
        // only laid-out rows, so rows past 10,000 pixels would be left out.
        measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.EXACTLY)
        )
        layout(0, 0, 1080, 10_000)
        return (0 until childCount).map { getChildAt(it) }
    }
}
