/*
 * Drives Kotlin app classes inside a Robolectric test and prints each outcome, with helper
 * functions beside the test class. LinkedHashSetSerializer writes a set as a collection and reads
 * one back in encounter order. awaitOnMainLooper steps the main looper until a coroutine job ends,
 * and startLogbookDetail and selectOffMain use it to wait for LogbookDetailActivity's loading and
 * selection work. The test then runs an agreement navigation action, AgreementUpdater against a
 * StaticHttpServer and an AgreementFileStore cache, and the logbook screen over a stored
 * NoteEntity. It goes on through ClassSimpleNameMapper, the serializer and writeInputStreamToFile,
 * and ends with ULongValue, TypeSubstitution and ProtoReader over kotlin-reflect modules built by
 * moduleOver.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.freestylelibre.app.hr.R
import com.j256.ormlite.dao.Dao
import com.librelink.app.agreements.models.AgreementModel
import com.librelink.app.agreements.models.AgreementType
import com.librelink.app.database.AppDatabase
import com.librelink.app.database.NoteEntity
import com.librelink.app.services.EventLogService
import com.librelink.app.ui.logbook.LogbookDetailActivity
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.file.Files
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.RuntimeModuleData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import org.joda.time.DateTime
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

/** A LinkedHashSet serializer whose descriptor is [LinkedHashSetDescriptor]. */
class LinkedHashSetSerializer<E>(private val element: KSerializer<E>) : KSerializer<LinkedHashSet<E>> {
    /**
     * The same descriptor is named in beginCollection and beginStructure, so encoding and decoding
     * always describe the set the same way.
     */
    override val descriptor = LinkedHashSetDescriptor(element.descriptor)

    override fun serialize(encoder: Encoder, value: LinkedHashSet<E>) {
        // The size is passed up front because a collection encoder may write it before the
        // elements.
        val out = encoder.beginCollection(descriptor, value.size)
        // Elements are numbered 0, 1, 2 in the set's iteration order, which for a LinkedHashSet is
        // insertion order, so b, a, c is written in that order.
        value.forEachIndexed { i, e -> out.encodeSerializableElement(descriptor, i, element, e) }
        out.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LinkedHashSet<E> {
        val result = LinkedHashSet<E>()
        val input = decoder.beginStructure(descriptor)
        while (true) {
            // The decoder hands back element indices until DECODE_DONE; reading this way works for
            // any decoder, not only those that can decode the collection in one sequential pass.
            val i = input.decodeElementIndex(descriptor)
            if (i == CompositeDecoder.DECODE_DONE) break
            // add keeps the first of two equal elements, so duplicates in the input collapse into
            // one entry and the order of first appearance is kept.
            result.add(input.decodeSerializableElement(descriptor, i, element))
        }
        input.endStructure(descriptor)
        return result
    }
}

/** Idles the main looper until [job] is done (Dispatchers.Main is that looper under Robolectric). */
fun awaitOnMainLooper(job: Job) {
    // Ten seconds of wall time; past it, check throws IllegalStateException with "timed out"
    // rather than spinning forever.
    val deadline = System.currentTimeMillis() + 10_000
    while (!job.isCompleted) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // Work the job posts to the main looper runs only when the looper is idled here; without
        // this, a job waiting on the main thread would never finish.
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives the job's background threads time to make progress between idles.
        Thread.sleep(5)
    }
}

/** Runs glucoseSelected off the main thread, as the screen does, and waits for it. */
fun selectOffMain(activity: LogbookDetailActivity, time: Long) =
    awaitOnMainLooper(CoroutineScope(Dispatchers.IO).launch { glucoseSelected(activity, ValueRef(DateTime(time))) })

/**
 * setup() takes the activity through create, start and resume, and the loading job is awaited
 * after it, so the note view is filled when the activity is returned.
 */
fun startLogbookDetail(scanTime: Long): LogbookDetailActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), LogbookDetailActivity::class.java)
        .putExtra(LogbookDetailActivity.EXTRA_SCAN_TIME, scanTime)
    val activity = Robolectric.buildActivity(LogbookDetailActivity::class.java, intent).setup().get()
    awaitOnMainLooper(activity.noteLoad)
    return activity
}

/**
 * use closes the database after the insert, even if create throws; the note must be stored before
 * the activity starts so that its loading finds it.
 */
fun storeNote(note: NoteEntity) = AppDatabase(RuntimeEnvironment.getApplication()).use {
    it.getDao<Dao<NoteEntity, Int>, NoteEntity>(NoteEntity::class.java).create(note)
}

/** kotlin-reflect's module of the classes [loader] sees (Kotlin reads its Companion as the nested class, not the field). */
fun moduleOver(loader: ClassLoader) =
    (RuntimeModuleData::class.java.getField("Companion").get(null) as RuntimeModuleData.Companion).create(loader).module

/**
 * hasContent goes into the type's Properties, and the two Ints go to the model in the order given.
 */
fun agreement(name: String, hasContent: Boolean, updated: Int, accepted: Int) =
    AgreementModel(AgreementType(name, AgreementType.Properties(hasContent)), updated, accepted)

/**
 * Runs the jobs of the Kotlin fragments, with Robolectric as the Android host, and prints what
 * each gives.
 */
@RunWith(RobolectricTestRunner::class)
class KotlinFragmentsExample {
    @Test
    fun run() {
        // The navigation action to the agreement's web view, with the model and the flag.
        val terms = agreement("terms", true, 2, 2)
        // Built with the terms model and isFromLegalNotices set to true; the printout reads both
        // back from the action's arguments Bundle under their key names.
        val action = AgreementBottomSheetDirections.ActionAgreementBottomSheetToAgreementBottomSheetWebView(terms, true)
        println("Action id is R.id.action_agreementBottomSheet_to_agreementBottomSheetWebView: "
            + (action.actionId == R.id.action_agreementBottomSheet_to_agreementBottomSheetWebView)
            + ", arguments: agreementModel " + action.arguments.getSerializable("agreementModel")
            + ", isFromLegalNotices " + action.arguments.getBoolean("isFromLegalNotices"))

        // Versions and contents from the agreements server (the static server stand-in).
        val root = Files.createTempDirectory("agreements")
        // The served tree is server/eu/2.3, matching the scope "eu" and the version "2.3" passed
        // to the updater below.
        val served = root.resolve("server/eu/2.3/").toFile()
        // Terms' latest file holds 3 with a trailing newline, and only 3.html is served. Privacy
        // has no latest file at all, and consent's latest file holds a word rather than a number.
        File(served, "terms").mkdirs(); File(served, "terms/latest").writeText("3\n"); File(served, "terms/3.html").writeText("<p>terms 3</p>")
        File(served, "privacy").mkdirs(); File(served, "privacy/1.html").writeText("<p>privacy 1 served</p>")
        File(served, "consent").mkdirs(); File(served, "consent/latest").writeText("three")
        val fileStore = AgreementFileStore(root.resolve("cache").toFile())
        // The cache already holds terms version 2 under 2.3, which the server does not serve, so
        // accepted terms content can only come from this file.
        File(root.toFile(), "cache/2.3/terms").mkdirs(); fileStore.file("terms", 2, "2.3").writeText("<p>terms 2 cached</p>")
        val server = StaticHttpServer(root.resolve("server"))
        try {
            val updater = AgreementUpdater(AgreementApiClient(server.baseUrl(), fileStore), AgreementStorage(fileStore), AgreementLoggerImpl())
            // terms starts at 2 for both numbers and privacy and consent at 1; consent alone has
            // no content.
            val agreements = listOf(terms, agreement("privacy", true, 1, 1), agreement("consent", false, 1, 1))
            val scope = UpdateScope("eu")
            // runBlocking holds the test thread until both fetches finish.
            runBlocking {
                updater.fetchVersions(scope, "2.3", agreements).forEach {
                    println("fetchVersions ${it.type.name}: updated ${it.updatedVersion}, accepted ${it.acceptedVersion}")
                }
                // Shows the messages logged under the AppLogger tag during fetchVersions.
                println("Logged: " + ShadowLog.getLogsForTag("AppLogger").map { it.msg })
                updater.fetchContents(scope, "2.3", agreements).forEach {
                    // Each non-null path is read back from disk; a null path prints as null.
                    println("fetchContents ${it.type.name}: updated ${it.updatedVersion} at ${it.updatedVersionPath?.let(::File)?.readText()}"
                        + ", accepted ${it.acceptedVersion} at ${it.acceptedVersionPath?.let(::File)?.readText()}")
                }
            }
        } finally {
            // Stopped in finally, so the server goes down even if a fetch throws.
            server.stop()
        }

        // The logbook screen started from its Intent with a reading's scan time.
        val scanTime = DateTime(2024, 5, 1, 12, 30).millis
        // The note is stored at exactly scanTime, so the screen started with that time finds it.
        storeNote(NoteEntity(scanTime, "Europe/Berlin", "Pizza before the scan"))
        val activity = startLogbookDetail(scanTime)
        // !! fails at once if the layout has no note view.
        val noteView = activity.findViewById<android.widget.TextView>(R.id.logbook_note)!!
        println("Note shown at the scan time: '${noteView.text}', selectedNote ${LogbookDetailActivity.selectedNote?.text}")
        // One minute after the note, where no note is stored.
        selectOffMain(activity, scanTime + 60_000)
        println("A time with no note clears it: '${noteView.text}'")
        // Replacing the layout with a bare View removes the note view, so the next selection fails
        // while showing its result.
        activity.setContentView(View(activity))
        selectOffMain(activity, scanTime)
        // Each event log line is cut down to what follows its first space.
        println("Failure while showing (note view gone): dialog '${shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message}'"
            + ", event log " + File(activity.filesDir, EventLogService.LOG_FILE).readLines().map { it.substringAfter(' ') })

        // A class's simple name as an identifier.
        println("Simple names: String -> ${ClassSimpleNameMapper(String::class.java)}, anonymous class -> ${ClassSimpleNameMapper(object {}.javaClass)}")

        // A LinkedHashSet through a serializer whose descriptor is LinkedHashSetDescriptor.
        val set = linkedSetOf("b", "a", "c")
        // Wraps the built-in String serializer for the elements.
        val serializer = LinkedHashSetSerializer(String.serializer())
        val json = Json.encodeToString(serializer, set)
        // Set equality ignores order, so equal true alone does not show the order was kept; the
        // printed JSON and decoded set show it.
        val back = Json.decodeFromString(serializer, json)
        println("Descriptor ${serializer.descriptor.serialName} (${serializer.descriptor.kind}), element "
            + serializer.descriptor.getElementDescriptor(0).serialName + "; encoded $json, decoded $back (${back.javaClass.simpleName}), equal ${back == set}")

        // A stream written into a file in a new folder.
        val out = File(root.toFile(), "written/new/out.txt")
        // Neither written nor written/new exists yet, so the call must create both for the file to
        // be written.
        writeInputStreamToFile(out.path, ByteArrayInputStream("written from a stream".toByteArray()))
        // The parent folder's name is new.
        println("Written ${out.parentFile!!.name}/${out.name}: ${out.readText()}")

        // The empty substitution, on a type from kotlin-reflect's module over the app's class loader.
        val module = moduleOver(javaClass.classLoader!!)
        // The module's built-in Int type, to which the empty substitution is applied.
        val intType = module.builtIns.intType
        println("Substitution ${TypeSubstitution.EMPTY}: isEmpty ${TypeSubstitution.EMPTY.isEmpty}, get($intType) = ${TypeSubstitution.EMPTY.get(intType)}")

        // An unsigned long constant and its type, in a module that has ULong and in one that lacks it.
        val minusOne = ULongValue(-1)
        // A class loader with a null parent delegates only to the bootstrap loader, which sees the
        // JDK's classes but not the Kotlin standard library, so this module has no ULong class.
        val bare = moduleOver(object : ClassLoader(null) {})
        // The same constant's type is asked of both modules, the one that has ULong and the one
        // that lacks it.
        println("Constant $minusOne: type ${minusOne.getType(module)}; in a module without ULong ${minusOne.getType(bare)}")

        // The default proto reader over ULong's class proto, as kotlin-reflect deserialized it.
        val uLong = module.findClassAcrossModuleDependencies(StandardNames.FqNames.uLong) as DeserializedClassDescriptor
        // uLong.c supplies the name resolver, type table and type deserializer that belong with
        // the class proto.
        ProtoReader.Defaults.instance.readProto(uLong.classProto, uLong.c.nameResolver, uLong.c.typeTable, uLong.c.typeDeserializer)
        println("readProto over ${uLong.name}'s class proto (${uLong.classProto.serializedSize} bytes) returned; the default reader reads nothing")
    }
}
