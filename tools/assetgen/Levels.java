import java.io.File;

final class Levels {
	static void write(File assets) throws Exception {
	}
}
